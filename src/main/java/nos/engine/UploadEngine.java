package nos.engine;

/** Marker of the object-store upload engine; the uploads themselves run in nos.job.UploadJob. */
public final class UploadEngine {
}
