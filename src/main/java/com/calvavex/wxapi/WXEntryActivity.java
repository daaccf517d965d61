package com.calvavex.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.calvavex.activity.LoginActivity;

import app.share.wechat.WechatShareManager;

import wxmessage.AuthResult;

import wxopenapi.IWXAPI;
import wxopenapi.IWXAPIEventHandler;

import wxmodel.BaseReq;
import wxmodel.BaseResp;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
				LoginActivity.getInstance().loginWithWechat(((AuthResult.Resp) resp).code);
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
