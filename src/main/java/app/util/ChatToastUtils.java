/*
 * Shows toasts from any thread by posting them to the main looper through a handler made in init.
 * Until init runs, every show call does nothing.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts for the chat SDK: init once with a context, then show from any thread. */
public final class ChatToastUtils {

    private static Context appContext;
    private static Handler mainHandler;

    private ChatToastUtils() {
    }

    public static void init(Context context) {
        // The application context is kept, so the static field never holds on to an activity.
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(int resId) {
        // Checked here because getString needs the context; show(String) relies on the check in
        // post instead.
        if (appContext != null) {
            post(appContext.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void show(String text) {
        post(text, Toast.LENGTH_SHORT);
    }

    /** An error message, shown longer. */
    public static void showError(int resId) {
        if (appContext != null) {
            post(appContext.getString(resId), Toast.LENGTH_LONG);
        }
    }

    private static void post(final String text, final int duration) {
        if (appContext == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Toast.makeText needs a thread with a looper; posting to the main handler
                // provides one.
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }
}
