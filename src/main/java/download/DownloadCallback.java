package download;

/** Events of one file download. */
public interface DownloadCallback {

    void onSuccess();

    /** Bytes received so far. */
    void onProgress(long currentBytes);

    void onFailure();

    /** The size announced by the server. */
    void setTotalBytes(long totalBytes);

    void onCancel();
}
