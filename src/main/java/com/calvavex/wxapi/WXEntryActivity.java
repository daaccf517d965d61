package com.calvavex.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.calvavex.activity.LoginActivity;

import app.api.AppConfig;
import app.share.wechat.WechatShareManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatShareManager.getInstance(AppConfig.ThirdPartyKeys.WECHAT_APP_ID);
        wxApi = WechatShareManager.wxApi;
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
		
		Toast.makeText(this, "openid = "+req.openId, Toast.LENGTH_SHORT).show();
		
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
		
		// Type 1 is an auth response; while authorizing every response is treated as one
		if (resp.getType() == 1 || WechatShareManager.authorizing) {
			switch (resp.errCode) {
			case 0:
				LoginActivity.getInstance().loginWithWechat(((SendAuth.Resp) resp).code);
				break;
			case -2:
				Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
				break;
			case -4:
				Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}else {
			switch (resp.errCode) {
			case 0:
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
				break;
			case -4:
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

}
