package nos.session;

import android.content.Context;

import java.io.File;

import nos.model.UploadRequest;

/** Everything one object upload needs: token, bucket, object key, the file and the resume context. */
public class UploadSession {

    public final Context context;
    public final String token;
    public final String bucket;
    public final String objectKey;
    public final File file;
    public final Object extra;
    /** Context of an earlier, unfinished upload of this file; null to start afresh. */
    public String resumeContext;
    public final UploadRequest request;

    public UploadSession(Context context, String token, String bucket, String objectKey, File file, Object extra,
                         String resumeContext, UploadRequest request) {
        this.context = context;
        this.token = token;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.file = file;
        this.extra = extra;
        this.resumeContext = resumeContext;
        this.request = request;
    }
}
