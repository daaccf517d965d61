package nos.model;

/** Events of one object upload. */
public interface UploadListener {

    void onStart();

    void onProgress(long uploaded, long total);

    void onComplete();

    /** The server's resume context after a part was stored. */
    void onResponse(String context);

    void onError(UploadError error);
}
