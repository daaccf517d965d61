/*
 * Loads a product's details. The reply is parsed into the activity's productDetail field before
 * showProduct runs, and error code 90001 shows the load-failure view.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.ProductDetailEntity;
import com.calvavex.weight.LoadingDialog;

/**
 * Parse response as ProductDetailEntity instance and show the product
 */
class ProductDetailCallback extends GenericsCallback {

    final ProductDetailActivity activity;

    ProductDetailCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int code, String msg) {
        if (code == 90001) activity.showLoadFail();
    }

    @Override
    public void onSuccess(String response) {
        activity.productDetail = new Gson().fromJson(response,
                ProductDetailEntity.class);
        //显示商品详情
        activity.showProduct();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Dismissing in onAfter closes the loading dialog after both the success path and the
        // error path.
        LoadingDialog.dismissLoading();
    }
}
