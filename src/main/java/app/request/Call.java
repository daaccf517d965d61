package app.request;

import android.os.Handler;
import android.os.Looper;

import framework.RequestCallback;

/**
 * The pending result of an asynchronous call. The callback gets the outcome on the main thread,
 * whether it is set before or after the call completes.
 */
public class Call<T> {

    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;
    private Throwable error;

    public void setCallback(RequestCallback<T> callback) {
        boolean deliver;
        synchronized (this) {
            this.callback = callback;
            deliver = done;
        }
        if (deliver) {
            deliver();
        }
    }

    /** Completes the call once; later completions are ignored. */
    public void complete(int code, T result, Throwable error) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            this.code = code;
            this.result = result;
            this.error = error;
        }
        deliver();
    }

    private void deliver() {
        final RequestCallback<T> target;
        synchronized (this) {
            target = callback;
        }
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onResponse(code, result, error);
            }
        });
    }
}
