/*
 * Wraps OkHttpUtils request builders in a chainable API. A constructor picks the builder from the
 * method string, the add methods configure it, and execute sends it asynchronously. execute
 * attaches the stored user cookie, reports straight to the callback when offline, and otherwise
 * hands replies to ResponseCallback, which passes the body back to handleResponse. handleResponse
 * unwraps the server's errno/data/errmsg envelope, calls the GenericsCallback and shows error
 * toasts.
 */
package network;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenlaren.utils.NetWorkUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvavex.MyApplication;
import com.calvavex.weight.LoadingDialog;

import app.util.HttpLog;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.manager.UserManager;

import okhttp3.FormBody;

public class HttpRequest {

    private OkHttpRequestBuilder call;

    public static final String POST = "post";
    public static final String GET = "get";
    public static final String DELETE = "delete";
    public static final String PUT = "put";

    private String url = "";
    private String method = GET;
    private boolean toastEnabled = true;

    /**
     * The single-argument form always builds a GET request, and method stays GET so the casts in
     * addParam match.
     */
    public HttpRequest(String url) {
        this.url = url;
        call = OkHttpUtils.get().url(url);
    }

    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
        // Methods are compared by exact, case-sensitive text; any string other than the four
        // constants leaves call null.
        if (method.equals(POST)) {
            call = OkHttpUtils.post().url(url);
        } else if (method.equals(GET)) {
            call = OkHttpUtils.get().url(url);
        } else if (method.equals(DELETE)) {
            call = OkHttpUtils.delete().url(url);
        } else if (method.equals(PUT)) {
            call = OkHttpUtils.put().url(url);
        }
    }

    public HttpRequest setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
        return this;
    }

    public HttpRequest addParam(String key, String value) {
        // The cast must match the builder chosen in the constructor, which method records. For
        // DELETE and PUT the pair is not added.
        if (method.equals(POST)) {
            ((PostFormBuilder) call).addParams(key, value);
        } else if (method.equals(GET)) {
            ((GetBuilder) call).addParams(key, value);
        } else if (method.equals(DELETE)) {
        } else if (method.equals(PUT)) {
        }
        return this;
    }

    public HttpRequest addParams(Map<String, String> params) {
        if (method.equals(POST)) {
            ((PostFormBuilder) call).params(params);
        } else if (method.equals(GET)) {
            ((GetBuilder) call).params(params);
        } else if (method.equals(DELETE)) {
        } else if (method.equals(PUT)) {
            // For PUT the map is encoded as a form body, and a null map gives an empty body.
            FormBody.Builder requestBodyBuilder = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    requestBodyBuilder.add(key, value);
                }
            }
            FormBody requestBody = requestBodyBuilder.build();
            ((OtherRequestBuilder) call).requestBody(requestBody);
        }
        return this;
    }

    public HttpRequest addHeaders(HashMap headers) {
        call.headers(headers);
        return this;
    }

    public HttpRequest addHeader(String key, String value) {
        call.addHeader(key, value);
        return this;
    }

    public HttpRequest addFile(String name, File file) {
        // A missing file is reported by toast and skipped, returning the request unchanged. The
        // cast means files can attach only to POST requests.
        if (!file.exists()) {
            showToast("文件不存在，请修改文件路径");
            return this;
        } else {
            ((PostFormBuilder) call).addFile(name, file.getName(), file);
            return this;
        }
    }

    private void showToast(String message) {
        if (toastEnabled)
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 执行异步请求
     *
     * @param callback
     */
    public void execute(GenericsCallback callback) {
        // The cookie header is added at send time, so each execution carries the user's current
        // cookie.
        if (!TextUtils.isEmpty(UserManager.getInstance().getCookie())) {
            addHeader("cookie", UserManager.getInstance().getCookie());
        }

        // When offline, no request is sent. The callback gets onDataError with code 90001 and then
        // onAfter(0), both synchronously. With a null callback, nothing is toasted or dismissed.
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance().getApplicationContext())) {
            if (callback != null) {
                showToast("无网络");
                LoadingDialog.dismiss();
                callback.onDataError(90001, "无网络");
                callback.onAfter(0);
            }
        } else {
            call.build().execute(new ResponseCallback(this, callback));
        }
    }

    void handleResponse(String response, GenericsCallback callback) {
        HttpLog.logResponse(response);
        // Example: {"errno":0,"data":{"a":1}} reaches onSuccess as the text {"a":1}, because
        // toString serializes the element back to JSON.
        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
        if (obj.has("errno")) {
            // errno 0 without data is treated as an error and falls through to the errmsg branch
            // or the generic message. The success branch leaves dismissing the loading dialog to
            // the callback, unlike the error branches.
            if (obj.get("errno").getAsInt() == 0 && obj.has("data")) {
                if (callback != null)
                    callback.onSuccess(obj.get("data").toString());
            } else if (obj.has("errmsg")) {
                if (callback != null)
                    callback.onDataError(obj.get("errno").getAsInt(), obj.get("errmsg").getAsString());
                showToast(obj.get("errmsg").getAsString());
                LoadingDialog.dismiss();
            } else {
                if (callback != null)
                    callback.onDataError(obj.get("errno").getAsInt(), "对不起,程序出现了未知错误,请稍后重试");
                showToast("对不起,程序出现了未知错误,请稍后重试");
                LoadingDialog.dismiss();
            }
        } else {
            // A reply with no errno field is reported as code -1.
            if (callback != null)
                callback.onDataError(-1, "对不起,程序出现了未知错误,请稍后重试");
            showToast("对不起,程序出现了未知错误,请稍后重试");
            LoadingDialog.dismiss();
        }
    }
}
