/*
 * Signs the user in either by phone number or email with a password, or through Weibo, WeChat or
 * QQ. Each path builds a parameter map and hands it to a UserManager call (signIn, bindWeibo,
 * bindWechat or bindQq), together with a callback object that holds this activity.
 * handleLoginResponse turns a successful server reply into a saved UserEntity and token, then
 * requests the user's profile. A loading dialog is shown before each request and closed by the
 * listeners or by onResume, and a static field exposes the most recently created activity through
 * getInstance.
 */
package com.calvavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AppConfig;
import app.api.AppLinks;
import logging.Logger;
import app.manager.UserManager;
import app.share.qq.QqShareManager;
import app.common.Validator;
import app.share.wechat.WechatShareManager;
import weibo.WeiboAuthCallback;
import weibo.WeiboToken;

import com.fenlaren.activity.BaseCommonActivity;
import com.google.gson.Gson;
import com.libthirdsdk.sinaweibo.WeiboShareManager;
import com.libthirdsdk.sinaweibo.WeiboTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.calvavex.R;
import com.calvavex.entity.UserEntity;
import com.calvavex.weight.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Assigned in oncreate and never reset in this class, so getInstance returns null before the
     * first creation and otherwise the latest activity created.
     */
    private static LoginActivity instance;

    private ImageView ivShutdown;
    private EditText etUsername, etPass;
    private LinearLayout llLoginWeibo, llLoginWechat, llLoginQq;
    private TextView tvRegister, tvForgetPass;
    private Button btnLogin;

    UserManager loginManager;
    private final int loginTypeOne = 1;
    private final int loginTypeTwo = 2;
    /**
     * Holds either "mobile" or "email"; it is reassigned on every login click and sent as the
     * "type" parameter.
     */
    private String loginType = "mobile";

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        instance = this;
        loginManager = UserManager.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still open when the screen returns, for example after the
        // WeChat flow, which shows the dialog but only dismisses it itself when WeChat is not
        // installed.
        LoadingDialog.dismissLoading();
    }

    public static LoginActivity getInstance() {
        return instance;
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {
        ivShutdown = (ImageView) findViewById(R.id.img_shutdown);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPass = (EditText) findViewById(R.id.et_pass);

        llLoginWeibo = (LinearLayout) findViewById(R.id.ll_login_weibo);
        llLoginWechat = (LinearLayout) findViewById(R.id.ll_login_wechat);
        llLoginQq = (LinearLayout) findViewById(R.id.ll_login_qq);

        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvForgetPass = (TextView) findViewById(R.id.tv_forget_pass);
        btnLogin = (Button) findViewById(R.id.btn_login);

        // All seven views share one handler, and onClick tells them apart by view id.
        ivShutdown.setOnClickListener(this);
        llLoginWeibo.setOnClickListener(this);
        llLoginWechat.setOnClickListener(this);
        llLoginQq.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPass.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_shutdown:
                finish();
                break;
            case R.id.btn_login:
                String account = etUsername.getText().toString().trim();
                // Email is tried first; anything that is not an email must be non-empty and
                // exactly 11 characters long. For example "13800000000" is accepted as mobile and
                // "1380000" is rejected with a toast. Only the length is checked here.
                if (Validator.isEmail(account)) {
                    loginType = "email";
                } else {
                    if (TextUtils.isEmpty(account) || account.length() != 11) {
                        Toast.makeText(this, "请填写正确的手机号码/邮箱", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loginType = "mobile";
                }

                // The password is trimmed, so surrounding spaces are dropped and a password made
                // only of spaces counts as empty.
                String pass = etPass.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                // loginWithAccount does not show the dialog itself, so it is shown here before the
                // request.
                LoadingDialog.showLoading(this);
                loginWithAccount(account, pass, loginType);

                break;
            case R.id.ll_login_weibo:
                // The Weibo result comes back through weiboListener; the dialog is shown after
                // authorize has been started.
                WeiboShareManager.getInstance(AppConfig.ThirdPartyKeys.WEIBO_APP_KEY, AppConfig.ThirdPartyKeys.WEIBO_CALLBACK_URL)
                        .authorize(this, weiboListener);
                LoadingDialog.showLoading(this);
                break;
            case R.id.ll_login_wechat:
                try {
                    // The dialog is shown first and closed again at once if WeChat is not
                    // installed. An exception is printed and swallowed, which leaves the dialog
                    // for onResume to close.
                    LoadingDialog.showLoading(this);
                    WechatShareManager.getInstance(AppConfig.ThirdPartyKeys.WECHAT_APP_ID).login();
                    if (!WechatShareManager.isWechatInstalled())
                        LoadingDialog.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_login_qq:
                // The QQ result reaches qqListener through onActivityResult below.
                QqShareManager.getInstance(AppConfig.ThirdPartyKeys.QQ_APP_ID).login(this, qqListener);
                LoadingDialog.showLoading(this);
                break;
            case R.id.tv_register:
                gotoActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_pass:
                Bundle bundle = new Bundle();
                // Opens the forgot-password web page, passing "url" and "title" extras to
                // WebViewActivity.
                bundle.putString("url", AppLinks.pageUrl(AppLinks.FORGOT_PASSWORD_TYPE));
                bundle.putString("title", "");
                gotoActivity(WebViewActivity.class, false, bundle);
                break;
        }
    }

    //使用QQToken登录后台
    public void loginWithQqToken(String accessToken) {
        // Sends the QQ access token with platform "android" to bindQq; the callback receives this
        // activity.
        LoadingDialog.showLoading(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("platform", "android");
        UserManager.getInstance().bindQq(params, new QqLoginCallback(LoginActivity.this));
    }

    //Weibo登录
    private WeiboLoginListener weiboListener = new WeiboLoginListener();

    private class WeiboLoginListener implements WeiboAuthCallback {
        @Override
        public void onComplete(Bundle bundle) {
            // The token is parsed from the bundle and saved through WeiboTokenKeeper before the
            // server call, then its uid, token and expiry are passed on.
            WeiboToken token = WeiboToken.parse(bundle);
            WeiboTokenKeeper.save(LoginActivity.this, token);
            loginWithWeibo(token.getUid(), token.getToken(), token.getExpiresTime());
            LoadingDialog.dismissLoading();
        }

        @Override
        public void onError(WeiboException e) {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null to the logger.
            Logger.log(e.getMessage() + "");
            LoadingDialog.dismissLoading();
            Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            LoadingDialog.dismissLoading();
            Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
        }
    }

    public void loginWithWeibo(String uid, String token, long expires) {
        // The expiry is sent as a decimal string, so 7200 becomes "7200" under "expires_in".
        LoadingDialog.showLoading(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("access_token", token);
        params.put("expires_in", expires + "");
        UserManager.getInstance().bindWeibo(params, new WeiboLoginCallback(LoginActivity.this));
    }

    // 微信登录
    public void loginWithWechat(String code) {
        // Takes a WeChat code string and sends it alone under "code" to bindWechat.
        LoadingDialog.showLoading(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        UserManager.getInstance().bindWechat(params, new WechatLoginCallback(LoginActivity.this));
    }

    /**
     * Acts only when "success" is true; optBoolean gives false when the key is missing, so nothing
     * is saved. getString throws JSONException when "userinfo" or "cookie" is absent, and that
     * exception is caught and printed, so nothing is saved then either. Android's getString also
     * turns nested objects into their JSON text, so Gson can parse them either way.
     */
    final void handleLoginResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                String userinfo = jsonObject.getString("userinfo");
                String cookie = jsonObject.getString("cookie");
                UserEntity.DataBean.UserinfoBean infoBean =
                        new Gson().fromJson(userinfo, UserEntity.DataBean.UserinfoBean.class);
                UserEntity.DataBean.CookieBean cookieBean =
                        new Gson().fromJson(cookie, UserEntity.DataBean.CookieBean.class);
                // The two beans are wrapped into a new UserEntity and saved. Next the user info is
                // serialized back to JSON and stored as the token. Only after that is fetchMe
                // called.
                UserEntity userEntity = new UserEntity();
                UserEntity.DataBean dataBean = new UserEntity.DataBean();
                dataBean.setCookie(cookieBean);
                dataBean.setUserinfo(infoBean);
                userEntity.setData(dataBean);
                UserManager.getInstance().saveUser(userEntity);

                UserManager.getInstance().setToken(new Gson().toJson(infoBean));

                UserManager.getInstance().fetchMe(new LoginUserInfoCallback(LoginActivity.this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Tencent SDK with qqListener, which is how QQ login results
        // reach the listener; super is not called.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    private QqLoginListener qqListener = new QqLoginListener();

    //QQ登录
    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {

            try {
                // The response text must contain "access_token"; if it does not, JSONException is
                // printed and the dialog stays open until onResume.
                JSONObject json = new JSONObject(response.toString());
                loginWithQqToken(json.getString("access_token"));
                LoadingDialog.dismissLoading();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError uiError) {
            // Logs the detail, message and code of the QQ error, separated by spaces.
            Logger.log(uiError.errorDetail + "   " + uiError.errorMessage + "   " + uiError.errorCode);
            LoadingDialog.dismissLoading();
            Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            LoadingDialog.dismissLoading();
            Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
        }
    }

    //手机邮箱登录
    public void loginWithAccount(String username, String pass, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", key);
        if (key.equals("mobile"))
            params.put("mobile", username);
        else
            params.put("email", username);
        params.put("password", pass);
        UserManager.getInstance().signIn(params, new LoginResultCallback(LoginActivity.this));
    }
}
