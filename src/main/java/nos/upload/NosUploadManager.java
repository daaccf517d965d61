/*
 * Uploads files, each of which uses one upload token from a pool that is saved to preferences. The
 * constructor restores the pool and asks for more tokens when it is low. upload either takes a
 * token and starts the task at once, or parks the task in pendingUploads until addTokens delivers
 * a batch. Each task builds an upload session and runs an UploadJob on a shared executor.
 * TokenUploadListener passes events to the caller, saves the server's context cookie under "fc/"
 * plus the path, and builds the file address when the upload completes.
 */
package nos.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import session.SessionManager;
import app.connection.LinkConfig;
import app.loader.SdkGlobal;

import task.TaskExecutor;
import nos.session.UploadSession;
import nos.model.UploadError;
import nos.model.UploadListener;
import nos.model.UploadRequest;
import nos.model.UploadToken;
import nos.engine.UploadEngine;
import nos.report.StatsReporter;
import nos.job.UploadExecutors;
import nos.job.UploadJob;

import app.request.AuthRequest;

import app.util.StringUtil;
import app.util.JsonHelper;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NosUploadManager {
    /**
     * requestTokens sets this before it sends an auth request, and addTokens clears it, so no
     * second request goes out while the flag is set.
     */
    public AtomicBoolean tokenRequested = new AtomicBoolean(false);
    /**
     * Tasks waiting for a token; every access that changes the set synchronizes on the set itself.
     */
    public Set<UploadTask> pendingUploads;
    NosCachePrefs prefs = new NosCachePrefs();
    /**
     * The token pool, mirrored in preferences under "tokens" and guarded by synchronizing on the
     * list; tokens are taken from its end.
     */
    List<UploadToken> tokens;
    private static UploadEngine instance = null;

    // nos engine.
    public static UploadEngine getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new UploadEngine();
        }
        return instance;
    }

    private NosUploadManager() {
        // Restores the pool written by saveTokens so tokens survive a restart.
        tokens = UploadToken.parseList(NosCachePrefs
                .getPrefs().getString("tokens", null));
        // Must come after the pool is loaded, because the check reads its size.
        requestTokensIfLow();
        pendingUploads = new HashSet<>();
    }

    private void saveTokens() {
        SharedPreferences.Editor editor = NosCachePrefs.getPrefs().edit();
        // Rewrites the whole pool as one JSON array on every change; commit writes synchronously.
        editor.putString("tokens", getTokenArrayString(tokens));
        editor.commit();
    }

    private static String getTokenArrayString(List<UploadToken> tokens) {
        JSONArray jsonTokens = new JSONArray();

        // Each token becomes an object with bucket, token, obj and expire keys, so a two-token
        // pool is saved as a two-element array.
        for (UploadToken token : tokens) {
            JSONObject jsonToken = new JSONObject();
            JsonHelper.put(jsonToken, "bucket", token.bucket);
            JsonHelper.put(jsonToken, "token", token.token);
            JsonHelper.put(jsonToken, "obj", token.obj);
            JsonHelper.put(jsonToken, "expire", token.expire);
            jsonTokens.put(jsonToken);
        }
        return jsonTokens.toString();
    }

    // if token is not enough, request token to refill.
    private void requestTokensIfLow() {
        // Ten tokens triggers a refill and eleven does not; repeated calls send nothing more while
        // a request is already outstanding.
        if (tokens.size() <= 10) {
            requestTokens();
        }
    }

    /**
     * @param path may you need a absolute path, not uri, e.g.
     *             /sdcard/Pictures/cache/pic.jpg
     * @param callback notified of the upload's start, progress, result and
     *                 errors.
     * @return UploadTask.
     */
    public final UploadTask upload(String path, String bucket, Object extra,
            UploadCallback callback) {
        UploadTask task = new UploadTask(path, bucket, extra, callback);

        // pollToken may itself start a refill request.
        UploadToken token = pollToken();
        if (token == null) {
            synchronized (pendingUploads) {
                // The task runs later from addTokens, or its callback gets 408 if the next batch
                // comes back empty.
                pendingUploads.add(task);
            }
        } else {
            task.token = token;
            // Runs on the caller's thread but only schedules the upload job.
            task.run();
        }
        return task;
    }

    /**
     * token must be assigned before run is called, because run reads its fields straight away.
     */
    final public class UploadTask implements Runnable {
        private String filePath;
        private String category;
        private Object extra;
        private UploadCallback callback;
        private UploadToken token;
        private UploadJob uploader;

        UploadTask(String filePath, String category, Object extra,
                UploadCallback callback) {
            this.filePath = filePath;
            this.category = category;
            this.extra = extra;
            this.callback = callback;
        }

        @Override
        public final void run() {
            SharedPreferences sp = NosCachePrefs.getPrefs();
            // a context cookie produced by server.
            String context = sp.getString("fc/" + filePath, null);
            UploadRequest request = new UploadRequest(token.token, token.bucket,
                    token.obj, category);
            // An empty path gets an empty type; otherwise the type is guessed from the extension.
            request.mimeType = (TextUtils.isEmpty(filePath))? "" : guessContentTypeFromFilename(filePath);
            try {
                Context ctx = SdkGlobal.getContext();
                File file = new File(filePath);
                TokenUploadListener listener =
                        new TokenUploadListener(filePath, token, callback);
                StatsReporter.report(ctx, extra, request);
                UploadSession session =
                        new UploadSession(
                                ctx,
                                request.token,
                                request.bucket,
                                request.objectKey,
                                file,
                                extra,
                                context,
                                request
                        );
                UploadJob job = new UploadJob(session, listener);
                // the shared upload executor is created on first use
                if (UploadExecutors.executor == null) {
                    UploadExecutors.executor = new TaskExecutor("NosUploadManager", TaskExecutor.TYPE_DEFAULT, true);
                }
                UploadExecutors.executor.execute(job);
                // Keeps the job that is now running this upload.
                uploader = job;
            } catch (Exception e) {
                if (callback != null)
                    callback.onError(1000);
            }
        }
    }

    /**
     * cacheKey is the file path, the same key run uses to look up the saved context.
     */
    private final class TokenUploadListener implements UploadListener {
        private String cacheKey;
        private UploadToken token;
        private UploadCallback callback;

        TokenUploadListener(String cacheKey, UploadToken token,
                UploadCallback callback) {
            this.cacheKey = cacheKey;
            this.token = token;
            this.callback = callback;
        }

        @Override
        public final void onStart() {
            if (callback != null)
                callback.onStart();
        }

        @Override
        public final void onProgress(long uploaded, long total) {
            if (callback != null)
                callback.onProgress(uploaded, total);
        }

        @Override
        public final void onComplete() {
            // The upload is done, so its saved context is removed before the caller is told.
            NosCachePrefs.removeCache(cacheKey);
            if (callback != null) {
                String lbsServer;
                if (LinkConfig.getInstance() == null)
                    lbsServer = null;
                else
                    lbsServer = LinkConfig.getInstance().downloadHost;
                // Uses the built-in default host when there is no link config or its download host
                // is empty.
                if (TextUtils.isEmpty(lbsServer))
                    lbsServer = "nos.netease.com";
                String addr = null;
                String obj = URLDecoder.decode(token.obj);
                String bucket = URLDecoder.decode(token.bucket);
                if (lbsServer.equals("nos.netease.com"))
                    addr = "http://" + bucket + "." + lbsServer + "/" + obj;
                else
                    addr = "http://" + lbsServer + "/" + bucket + "/" + obj;
                callback.onSuccess(addr);
            }
        }

        @Override
        public final void onResponse(String xContext) {
            SharedPreferences.Editor editor =
                    NosCachePrefs.getPrefs().edit();
            // xContext is a cookie response from server.
            editor.putString("fc/" + cacheKey, xContext);
            editor.commit();
        }

        @Override
        public final void onError(UploadError error) {
            if (callback != null)
            // just tell the callback what error happen.
                callback.onError(error.code);
            // On 403 the whole pool is cleared and saved as empty, a fresh batch is requested, and
            // the file's context is dropped so its next upload starts without it.
            if (error.code == 403) {
                NosUploadManager manager =
                        NosUploadManager.InstanceHolder.getInstance();
                synchronized (manager.tokens) {
                    manager.tokens.clear();
                    manager.saveTokens();
                }
                manager.requestTokens();
                NosCachePrefs.removeCache(cacheKey);
            } else {
                // Any other error code only records a stats event.
                StatsReporter.report(SdkGlobal.getContext(),
                        "netease_pomelo_nos_lbs", (String) null);
            }
        }
    }

    /**
     * Returns null when the pool is empty; otherwise the saved pool shrinks by the token taken.
     */
    private UploadToken pollToken() {
        requestTokensIfLow();
        UploadToken token;
        synchronized (tokens) {
            if (tokens.size() > 0) {
                token = tokens.remove(tokens.size() - 1);
                saveTokens();
            } else {
                token = null;
            }
        }
        return token;
    }

    public final void addTokens(List<UploadToken> moreTokens) {
        // Cleared first so the requestTokens calls below can send a new request.
        tokenRequested.set(false);
        if (moreTokens.size() == 0) {
            // An empty batch with an empty pool fails every waiting task with 408 and drops it; if
            // the pool still holds tokens, the waiting tasks are left alone.
            if (tokens.size() == 0 && pendingUploads.size() > 0) {
                synchronized (pendingUploads) {
                    for (UploadTask task : pendingUploads) {
                        if (task.callback != null)
                            task.callback.onError(408);
                    }
                    pendingUploads.clear();
                }
            }
            return;
        }

        synchronized (tokens) {
            tokens.addAll(moreTokens);
            saveTokens();
        }
        synchronized (pendingUploads) {
            // Each pass takes one waiting task, gives it a token, runs it and removes it. For
            // example, three waiting tasks and two tokens: two tasks run, the third stays waiting
            // and more tokens are requested.
            while (pendingUploads.size() > 0) {
                Iterator<UploadTask> iterator = pendingUploads.iterator();
                UploadTask pendingTask;
                pendingTask = iterator.next();
                pendingTask.token = pollToken();
                if (pendingTask.token == null) {
                    requestTokens();
                    break;
                }
                pendingTask.run();
                iterator.remove();
            }
        }
    }

    /**
     * 返回mime类型
     */
    private static String guessContentTypeFromFilename(String filePath) {
        String contentType = null;
        // Lowercasing lets upper-case extensions match the lookup; an unknown extension returns
        // null from MimeTypeMap.
        String fileExtension = StringUtil.getExtension(filePath.toLowerCase());
        if (!TextUtils.isEmpty(fileExtension)) {// 有后缀名。
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension);
            return contentType;
        } else {
            return "";
        }
    }

    final void requestTokens() {
        // The compare-and-set lets only one caller send; the flag stays set until addTokens
        // receives the reply.
        if (tokenRequested.compareAndSet(false, true)) {
            AuthRequest request = new AuthRequest();
            request.timeout = 30;
            SessionManager.getInstance().send(request);
        }
    }

    public final static class InstanceHolder {
        /**
         * Created when the class is first used, so building the singleton loads the token pool and
         * may already request tokens.
         */
        private static NosUploadManager instance = new NosUploadManager();

        public static NosUploadManager getInstance() {
            return instance;
        }
    }
}
