package nos.model;

/** Why an upload failed: the HTTP status (403 = bad token), or 1000 for a local failure. */
public class UploadError {

    public final int code;
    public final String message;

    public UploadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
