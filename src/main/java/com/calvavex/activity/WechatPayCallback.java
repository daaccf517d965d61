/*
 * Turns the server's WeChat pay reply into a payment request. The five fields partnerid, prepayid,
 * noncestr, timestamp and sign are read from the JSON and passed to WechatShareManager.pay, and
 * any failure shows a pay-failed toast.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import app.share.wechat.WechatShareManager;

import org.json.JSONException;
import org.json.JSONObject;

class WechatPayCallback extends GenericsCallback {

    final PayOrderActivity activity;

    WechatPayCallback(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int i, String s) {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            //微信支付
            WechatShareManager.getInstance("").pay(object.getString("partnerid"),
                    object.getString("prepayid"), object.getString("noncestr"),
                    object.getString("timestamp"), object.getString("sign"));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.Toast(activity, "支付失败");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.Toast(activity, "支付失败");
        }
        // This sits after the catches, so the loading dialog closes on success and failure alike.
        LoadingDialog.dismissLoading();
    }
}
