/*
 * Favourite-toggle callback for the product detail screen. A data error flips isFavorite to its
 * opposite, updates the icon colour through updateFavColor and shows a toast; success does nothing
 * extra.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;

class ProductDetailToggleCallback extends GenericsCallback {
    final ProductDetailActivity activity;

    ProductDetailToggleCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int code, String msg) {
        if (activity.isFavorite) {
            activity.isFavorite = false;
        }   else {
            activity.isFavorite = true;
        }
        activity.updateFavColor();
        ToastUtils.Toast(activity, "");
    }

    @Override
    public void onSuccess(String response) {
    }

    // 请求结束
    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }
}
