// Replaces okhttputils (com.zhy.http.okhttp), which is not served: its result callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Receives one request's life: onBefore, then onResponse or onError, then onAfter (main thread). */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Decides on OkHttp's thread whether the reply is parsed; by default any 2xx code. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Turns the reply into the result; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
