/*
 * Adapts OkHttpUtils' StringCallback to the app's GenericsCallback. Successful bodies go back to
 * the owning HttpRequest for envelope parsing, while before, after, progress and error events are
 * forwarded directly, each skipped when callback is null.
 */
package network;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import app.util.HttpLog;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

class ResponseCallback extends StringCallback {

    final HttpRequest request;
    final GenericsCallback callback;

    ResponseCallback(HttpRequest request, GenericsCallback callback) {
        super();
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response, int id) {
        deliver(response, id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (callback != null) callback.onAfter(id);
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (callback != null) callback.onBefore(request, id);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if (callback != null) callback.inProgress(progress, total, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Network failures dismiss the loading dialog here because handleResponse never runs for
        // them. The exception message and the request id are logged joined together.
        HttpLog.logError(e.getMessage() + id);
        LoadingDialog.dismiss();
        if (callback != null) callback.onError(call, e, id);
    }

    public void deliver(String response, int id) {
        request.handleResponse(response, callback);
    }

}
