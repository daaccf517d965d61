/*
 * Callback for a like request on the web product screen. Success asks shareHelper to add a like; a
 * data error inverts liked, refreshes the like and favourite views and shows a toast.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;

class ProductListCommentCallback extends GenericsCallback {
    final ProductListWebViewActivity activity;

    ProductListCommentCallback(ProductListWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int code, String msg) {
        if (activity.liked) {
            activity.liked = false;
        }   else {
            activity.liked = true;
        }
        activity.updateLikeFavViews();
        ToastUtils.Toast(activity, "");
    }

    @Override
    public void onSuccess(String response) {
        activity.shareHelper.addLike();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }
}
