package app.util;

import android.util.Log;

public class HttpLog {
    /**
     * Stays false here, so logError writes nothing.
     */
    private static boolean debugEnabled = false;

    public static void logError(String err) {
        if (debugEnabled) {
            Log.e("OkHttp", err);
        }
    }
}
