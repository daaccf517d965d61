// Replaces okhttputils (com.zhy.http.okhttp), which is not served: the entry point of its request builders.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Holds the shared OkHttpClient, starts request builders and runs calls, delivering results on the main thread. */
public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OkHttpUtils(OkHttpClient client) {
        okHttpClient = client == null ? new OkHttpClient() : client;
    }

    /** Sets the client used by every later request; only the first call (or getInstance) creates the instance. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(client);
                }
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    /**
     * Enqueues the call: onBefore, then onResponse or onError, then onAfter, all on the main thread.
     * The reply is checked and parsed on OkHttp's thread.
     */
    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        final int id = 0; // the tree never numbers its requests
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(requestCall.getRequest(), id);
            }
        });
        okHttpClient.newCall(requestCall.getRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(call, new IOException("Canceled!"), callback, id);
                    } else if (!callback.validateReponse(response, id)) {
                        sendFailure(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                    } else {
                        sendSuccess(callback.parseNetworkResponse(response, id), callback, id);
                    }
                } catch (Exception e) {
                    sendFailure(call, e, callback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private <T> void sendFailure(final Call call, final Exception e, final Callback<T> callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    private <T> void sendSuccess(final T result, final Callback<T> callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
                callback.onAfter(id);
            }
        });
    }
}
