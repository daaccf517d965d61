package download;

/** One party waiting for the file at url to be saved at path. */
public final class DownloadRequest {

    public final String url;
    public final String path;
    public long size;
    final DownloadCallback callback;

    public DownloadRequest(String url, String path, DownloadCallback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }
}
