/*
 * String callback for the web product screen's page request. validateReponse records the HTTP
 * status on the activity, and a network error shows the failure view. onAfter then uses that
 * status to choose between the failure view and the action buttons.
 */
package com.calvavex.activity;

import okhttp3.Call;
import okhttp3.Response;

import com.zhy.http.okhttp.callback.StringCallback;

class ProductListResponseCallback extends StringCallback {

    final ProductListWebViewActivity activity;

    ProductListResponseCallback(ProductListWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.showLoadFail();
    }

    public void handleResponse(String responseString, int id) {
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        //处理HTTP错误响应
        if (activity.responseCode >= 400 && activity.responseCode <= 600) {
            activity.showLoadFail();
        }   else {
            activity.showActionButtons();
        }
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        // Recording the code before the base check keeps it on the activity for onAfter to read.
        activity.responseCode = response.code();
        return super.validateReponse(response, id);
    }
}
