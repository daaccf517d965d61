/*
 * Shares one download per url among all the parties waiting for it. A DownloadTask registers
 * itself in tasks when it is built. While its job runs, each progress event goes to a copy of the
 * url's waiting list taken under lock. When the job ends, the task removes the url from both maps
 * in one locked step, then reports success or failure to the parties it took out, outside the
 * lock.
 */
package download;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nos.lease.Lease;
import nos.lease.TimedRef;

/**
 * Runs chat file downloads, one per url however many parties wait for it: requests holds the
 * waiting parties by url, tasks the running download by url. All are guarded by lock.
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public final Object lock = new Object();
    public final Map<String, List<DownloadRequest>> requests = new HashMap<>();
    public final Map<String, TimedRef> tasks = new HashMap<>();
    /**
     * Has two worker threads, so at most two tasks run at once.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private List<DownloadRequest> waiting(String url) {
        synchronized (lock) {
            List<DownloadRequest> list = requests.get(url);
            // Returns a copy, so callers can loop over it and run callbacks without holding lock;
            // an unknown url gives an empty list.
            return list == null ? new ArrayList<DownloadRequest>() : new ArrayList<>(list);
        }
    }

    /** Downloads url to path, then tells every party waiting for url and forgets them. */
    public final class DownloadTask implements Runnable, DownloadJob.Progress {

        private final String url;
        private final String path;
        private final long size;
        private final DownloadJob job;

        public DownloadTask(String url, String path, long size, DownloadJob job) {
            this.url = url;
            this.path = path;
            this.size = size;
            this.job = job;
            synchronized (lock) {
                tasks.put(url, new Lease(this).toTimedRef());
            }
        }

        @Override
        public void run() {
            boolean ok;
            try {
                ok = job.run(this);
            } catch (IOException e) {
                // An I/O error counts as a failed download, the same as a false result.
                ok = false;
            }
            List<DownloadRequest> parties;
            synchronized (lock) {
                parties = requests.remove(url);
                tasks.remove(url);
            }
            // When no parties are left, nobody is waiting and the task just ends.
            if (parties == null) {
                return;
            }
            for (DownloadRequest request : parties) {
                if (ok) {
                    request.callback.onSuccess();
                } else {
                    request.callback.onFailure();
                }
            }
        }

        @Override
        public void onTotal(long total) {
            for (DownloadRequest request : waiting(url)) {
                // When the server gives no length (zero or less), the expected size passed to the
                // constructor is used instead.
                request.callback.setTotalBytes(total > 0 ? total : size);
            }
        }

        @Override
        public void onBytes(long received) {
            for (DownloadRequest request : waiting(url)) {
                request.callback.onProgress(received);
            }
        }
    }
}
