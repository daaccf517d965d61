/*
 * Takes the server's reply for an Alipay payment, reads its order_string and passes it to the
 * Alipay helper. An AlipayResultListener wrapping this callback receives the outcome and reaches
 * the pay screen through this callback's activity field.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import alipay.AlipayHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayCallback extends GenericsCallback {

    final PayOrderActivity activity;

    AlipayCallback(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int i, String s) {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            //支付宝支付
            AlipayHelper.getInstance().pay(activity, object.getString("order_string"), new AlipayResultListener(this));

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // This runs after both catches, so the loading dialog closes whether the pay call started
        // or a JSON or IO error was caught.
        LoadingDialog.dismissLoading();
    }
}
