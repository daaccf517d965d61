/*
 * Another favourite callback for the web product screen. A data error inverts favorited, refreshes
 * the like and favourite views and shows a toast; success only writes a log line.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;

import logging.Logger;

class ProductListWebCallback extends GenericsCallback {

    final ProductListWebViewActivity activity;

    ProductListWebCallback(ProductListWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int failId, String failMessage) {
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
        Logger.log("responseString");
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);

    }


}
