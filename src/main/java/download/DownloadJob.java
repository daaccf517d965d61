/*
 * Fetches url with a blocking GET and streams the body into path plus ".tmp", reporting the
 * announced size once and the running byte count after each chunk. It then renames the temporary
 * file onto path and returns whether that rename succeeded.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** An HTTP GET of url into the file at path, written through a temporary file. */
public final class DownloadJob {

    interface Progress {
        void onTotal(long total);

        void onBytes(long received);
    }

    /**
     * One client serves all jobs, so their calls share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    final String url;
    final String path;

    public DownloadJob(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /** Returns true once the whole file is in place. */
    boolean run(Progress progress) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body returns false before any file is touched.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // OkHttp reports -1 when the length is unknown.
            progress.onTotal(body.contentLength());
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File temp = new File(path + ".tmp");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            long received = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    received += n;
                    // The count is cumulative: chunks of 8192 and 100 bytes report 8192, then
                    // 8292.
                    progress.onBytes(received);
                }
            } finally {
                out.close();
            }
            return temp.renameTo(target);
        } finally {
            response.close();
        }
    }
}
