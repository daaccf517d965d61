/*
 * Handles the order-submit reply. It reads the new order id and opens the payment screen with that
 * id, the item count and the displayed price. For orders that came from the cart, it then removes
 * each submitted product from CartManager and from the cart screen before closing the confirm
 * screen.
 */
package com.calvavex.activity;

import android.os.Bundle;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import app.manager.CartManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitCallback extends GenericsCallback {

    final OrderSureActivity activity;

    OrderSubmitCallback(OrderSureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int i, String s) {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject objectString = new JSONObject(response);
            Bundle bundle = new Bundle();
            bundle.putString("order_no", objectString.getString("order_id"));
            bundle.putInt("totalNum", activity.totalCount);
            // The price is read from the on-screen text, so the pay screen receives the already
            // formatted value.
            bundle.putString("totalPrice", activity.orderPriceText.getText().toString());
            activity.gotoActivity(PayOrderActivity.class, false, bundle);
            // Direct-buy orders skip this loop. orderJson must be a JSON array of objects, each
            // holding product_id.
            if (activity.orderResource == OrderSureActivity.sourceCart) {
                JSONArray array = new JSONArray(activity.orderJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    CartManager.getInstance().removeProduct(object.getString("product_id"));
                    //移除购物车中提交订单的商品
                    CartActivity.removeItem(object.getString("product_id"));
                }
            }
            // If a JSONException is thrown above, this finish call is skipped, so the confirm
            // screen stays open and an error toast is shown instead.
            activity.finish();
        }  catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.Toast(activity, "对不起,程序出现了未知错误,请稍后重试");
        }
        LoadingDialog.dismissLoading();
    }
}
