package audioengine;

/** Events of one PlayerEngine's playback. */
public interface PlayerEngineListener {

    /** Playback position in ms, reported while playing. */
    void onProgress(long position);

    void onError(String message);

    /** Playing has started (again) after a start on a stream. */
    void onPrepared();

    /** Playback was stopped before its end. */
    void onFailed();

    void onCompleted();
}
