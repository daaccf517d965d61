/*
 * Lazily makes one Handler on the main looper and returns it to every later caller; the first
 * caller's context serves only to reach the main looper.
 */
package task;

import android.content.Context;
import android.os.Handler;

/** The process's cached main-looper Handler. */
public final class MainThreadHandler {

    private static Handler handler;

    private MainThreadHandler() {
    }

    public static synchronized Handler get(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        return handler;
    }
}
