/*
 * Runs one upload on the calling thread and reports through the UploadListener: onStart first,
 * then onResponse and onProgress for each stored part, and finally onComplete or onError. The
 * position and resume context are kept in local variables, and the static OkHttp client is shared
 * by all jobs.
 */
package nos.job;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;

import app.connection.LinkConfig;
import app.util.JsonHelper;
import nos.model.UploadError;
import nos.model.UploadListener;
import nos.session.UploadSession;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file to the object store in 128 KB parts:
 * POST http://host/bucket/object?offset=N&complete=true|false&version=1.0[&context=C] with header
 * x-nos-token, answered by {"context":C,"offset":N}. An earlier context is resumed after asking
 * GET ...?uploadContext&context=C&version=1.0 for its offset. The host is the configured file
 * host (LinkConfig.downloadHost), else nos.example.
 */
public class UploadJob implements Runnable {

    private static final int PART_SIZE = 128 * 1024;
    private static final String DEFAULT_HOST = "nos.example";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final UploadSession session;
    private final UploadListener listener;

    public UploadJob(UploadSession session, UploadListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStart();
        String base = "http://" + host() + "/" + session.bucket + "/" + session.objectKey;
        try {
            long total = session.file.length();
            String context = session.resumeContext;
            // A resumed upload first asks the server where it stopped; -1 means the server does
            // not know the context, so the job restarts from byte 0 with no context.
            long offset = context == null ? 0 : resumeOffset(base, context);
            if (offset < 0) {
                context = null;
                offset = 0;
            }
            RandomAccessFile file = new RandomAccessFile(session.file, "r");
            try {
                byte[] part = new byte[PART_SIZE];
                do {
                    file.seek(offset);
                    // Parts are at most 128 KB: a 300000-byte file is sent as 131072 bytes at
                    // offset 0, 131072 at 131072 and 37856 at 262144, the last one flagged
                    // complete=true. An empty file still sends one zero-byte part marked complete.
                    int length = (int) Math.min(PART_SIZE, total - offset);
                    file.readFully(part, 0, length);
                    boolean last = offset + length >= total;
                    String url = base + "?offset=" + offset + "&complete=" + last + "&version=1.0"
                            + (context == null ? "" : "&context=" + context);
                    // The part buffer is reused, so only the first length bytes are copied into
                    // the body; a shorter last part would otherwise carry bytes left over from the
                    // previous part.
                    Request request = new Request.Builder().url(url)
                            .header("x-nos-token", session.token)
                            .post(RequestBody.create(mediaType(), java.util.Arrays.copyOf(part, length)))
                            .build();
                    Response response = CLIENT.newCall(request).execute();
                    String text = response.body() == null ? "" : response.body().string();
                    int code = response.code();
                    response.close();
                    // Any status other than 200 stops the job with that status and the server's
                    // reply text, and no further parts are sent.
                    if (code != 200) {
                        listener.onError(new UploadError(code, text));
                        return;
                    }
                    JSONObject reply = JsonHelper.parse(text);
                    String next = JsonHelper.getString(reply, "context");
                    // The newest context from the server is used for the following parts and is
                    // handed to onResponse so the caller can keep it for a later resume.
                    if (!TextUtils.isEmpty(next)) {
                        context = next;
                        listener.onResponse(context);
                    }
                    offset += length;
                    listener.onProgress(offset, total);
                } while (offset < total);
            } finally {
                file.close();
            }
            listener.onComplete();
        } catch (IOException e) {
            // Network and file errors are reported as code 1000 with the exception message.
            listener.onError(new UploadError(1000, String.valueOf(e.getMessage())));
        }
    }

    /** The stored offset of an unfinished upload, or -1 when the server does not know the context. */
    private long resumeOffset(String base, String context) {
        try {
            Request request = new Request.Builder()
                    .url(base + "?uploadContext&context=" + context + "&version=1.0")
                    .header("x-nos-token", session.token).get().build();
            Response response = CLIENT.newCall(request).execute();
            try {
                // Any failure here, including a reply without "offset", returns -1 so that run
                // restarts the upload instead of failing.
                if (response.code() != 200 || response.body() == null) {
                    return -1;
                }
                JSONObject reply = JsonHelper.parse(response.body().string());
                return reply == null || !reply.has("offset") ? -1 : JsonHelper.getLong(reply, "offset");
            } finally {
                response.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    private MediaType mediaType() {
        String mime = session.request == null ? null : session.request.mimeType;
        // Falls back to application/octet-stream when there is no request, no mime type, or one
        // that MediaType.parse cannot read.
        MediaType type = TextUtils.isEmpty(mime) ? null : MediaType.parse(mime);
        return type != null ? type : MediaType.parse("application/octet-stream");
    }

    private static String host() {
        String host = LinkConfig.getInstance().downloadHost;
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }
}
