/*
 * Handles callbacks the WeChat app sends back: onCreate passes the launching intent to the shared
 * IWXAPI, which calls onReq or onResp. onResp treats a send-auth response, or any response while
 * WechatShareManager.authorizing is set, as login authorization; otherwise it reports a share
 * result.
 */
package com.calvavex.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.calvavex.activity.LoginActivity;

import app.api.AppConfig;
import app.share.wechat.WechatShareManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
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
        // Called before WechatShareManager.wxApi is read below; the returned instance is not kept.
        WechatShareManager.getInstance(AppConfig.ThirdPartyKeys.WECHAT_APP_ID);
        wxApi = WechatShareManager.wxApi;
        // Dispatches the intent to onReq or onResp on this handler.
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
		// finish() only schedules closing, so the handling below still runs with this activity as
		// toast context.
		finish();
		
		// While authorizing every response is treated as an auth response
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH || WechatShareManager.authorizing) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The authorization code goes to the running login screen to complete the login.
				LoginActivity.getInstance().loginWithWechat(((SendAuth.Resp) resp).code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
				break;
			// Other error codes show nothing.
			default:
				break;
			}
		}else {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

}
