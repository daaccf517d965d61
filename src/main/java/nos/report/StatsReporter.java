package nos.report;

import android.content.Context;

import logging.Logger;
import nos.model.UploadRequest;

/** Logs upload events for diagnosis. */
public final class StatsReporter {

    private static final String TAG = "NosStats";

    private StatsReporter() {
    }

    /** An upload is about to start. */
    public static void report(Context context, Object extra, UploadRequest request) {
        Logger.debug(TAG, "upload " + request.bucket + "/" + request.objectKey + " (" + request.mimeType + ") extra=" + extra);
    }

    /** A named event, e.g. a failed upload. */
    public static void report(Context context, String event, String detail) {
        Logger.debug(TAG, event + (detail == null ? "" : ": " + detail));
    }
}
