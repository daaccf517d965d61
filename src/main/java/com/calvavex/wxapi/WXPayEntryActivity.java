/*
 * Receives WeChat payment results through the shared IWXAPI, as the sibling entry activity does.
 * onResp closes the activity and handles only payment responses: success updates the open pay
 * screen, and the two handled failure codes report PayOrderActivity.orderNo as failed.
 */
package com.calvavex.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.calvavex.activity.PayOrderActivity;

import app.api.AppConfig;
import app.share.wechat.WechatShareManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.manager.OrderManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI wxApi;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatShareManager.getInstance(AppConfig.ThirdPartyKeys.WECHAT_APP_ID);
        wxApi = WechatShareManager.wxApi;
        wxApi.handleIntent(getIntent(), this);
    }

	/**
	 * Requests are ignored; only responses matter here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
		
		// Type 5 is a payment response
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				// Reads the static pay screen instance, so that screen must be open beforehand.
				PayOrderActivity.instance.showPayFinished();
				
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			} else if (resp.errCode == -1) {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				
				// Failure and cancellation report the order identically, without detail; other
				// codes do nothing.
				OrderManager.getInstance().reportPaymentFailed(PayOrderActivity.orderNo, null);
			} else if (resp.errCode == -2) {
				Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
				
				OrderManager.getInstance().reportPaymentFailed(PayOrderActivity.orderNo, null);
			}
		}
	}
}
