/*
 * Favourite callback for the web product screen. On a data error it switches favorited to the
 * other value, redraws the like and favourite views and shows a toast; success is ignored.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;

class ProductListFavCallback extends GenericsCallback {

    final ProductListWebViewActivity activity;

    ProductListFavCallback(ProductListWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int code, String msg) {
        if (activity.favorited) {
            activity.favorited = false;
        }   else {
            activity.favorited = true;
        }
        activity.updateLikeFavViews();
        ToastUtils.Toast(activity, "");
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

}
