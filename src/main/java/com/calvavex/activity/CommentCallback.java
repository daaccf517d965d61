/*
 * Handles the response to posting a comment from the product web view screen. A data error is
 * shown as a toast with the server message. Success records a comment stats event, then adds the
 * returned comment to the share helper.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;

import app.common.StatsTracker;

import org.json.JSONException;
import org.json.JSONObject;

class CommentCallback extends GenericsCallback {
    final ProductListWebViewActivity activity;

    CommentCallback(ProductListWebViewActivity productListWebViewActivity) {
        this.activity = productListWebViewActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
        ToastUtils.Toast(this.activity, msg);
    }

    @Override
    public void onSuccess(String data) {
        StatsTracker.trackComment(this.activity, this.activity.entityType, this.activity.entityId);
        try {
            // Only the nested comment object is passed on. If that object is missing, the
            // JSONException skips the success toast.
            this.activity.shareHelper.addComment(new JSONObject(data).getJSONObject("comment"));
            ToastUtils.Toast(this.activity, "评论成功!");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }
}
