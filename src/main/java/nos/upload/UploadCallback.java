package nos.upload;

/**
 * Receives the events of an upload.
 */
public interface UploadCallback<T> {
    /**
     * the upload has started.
     */
	void onStart();
    /**
     * update uploading progress.
     * @param current bytes uploaded so far.
     * @param maximum total bytes.
     */
	void onProgress(long current, long maximum);

    /**
     * @param url address of the uploaded file.
     */
	void onSuccess(String url);

    /**
     * we found an error while we are uploading.
     * @param errorCode code of the error.
     */
	void onError(int errorCode);
}
