/*
 * Posts to the main looper a Runnable that passes the callback's stored result to onResult; the
 * result is read only when it runs, so call setResult before dispatch.
 */
package observer;

import android.os.Handler;
import android.os.Looper;

/** Delivers a ResultCallback's stored result on the main thread. */
public final class ResultDispatcher {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ResultDispatcher() {
    }

    public static void dispatch(final ResultCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(callback.getResult());
            }
        });
    }
}
