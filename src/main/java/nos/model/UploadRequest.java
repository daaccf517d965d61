package nos.model;

/** What one upload sends: token, bucket, object key, the file's mime type and the upload category. */
public class UploadRequest {

    public final String token;
    public final String bucket;
    public final String objectKey;
    public final String category;
    public String mimeType;

    public UploadRequest(String token, String bucket, String objectKey, String category) {
        this.token = token;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.category = category;
    }
}
