package com.fenlaren.utils.okhttp;

import okhttp3.Call;
import okhttp3.Request;

/** Caller's callback for network.HttpRequest: the reply's unwrapped data, or its error code and message. */
public abstract class GenericsCallback {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Transport failure or a non-2xx reply: reported to onDataError too, so the screen shows its failure. */
    public void onError(Call call, Exception e, int id) {
        onDataError(-1, String.valueOf(e.getMessage()));
    }

    /** The envelope's data as JSON text, for errno 0. */
    public abstract void onSuccess(String data);

    /** The envelope's errno and errmsg; 90001 when offline. */
    public abstract void onDataError(int errno, String msg);
}
