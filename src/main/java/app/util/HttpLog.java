package app.util;

import android.util.Log;

public class HttpLog {
    /**
     * Stays false here, so neither logError nor logResponse writes anything.
     */
    private static boolean debugEnabled = false;

    public static void logError(String err) {
        if (debugEnabled) {
            Log.e("OkHttp", err);
        }
    }

    public static void logResponse(String response) {
        if (debugEnabled) {
            Log.d("OkHttp", response);
        }
    }
}
