package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

/**
 * Checks the phone number before registration. Any data error is reported as a number that is
 * already registered.
 */
class RegisterPhoneCallback extends GenericsCallback {
    final RegisterActivity activity;
    final String code;
    final String password;
    final String phone;

    RegisterPhoneCallback(RegisterActivity registerActivity, String str, String str2, String str3) {
        this.activity = registerActivity;
        this.phone = str;
        this.password = str2;
        this.code = str3;
    }

    @Override
    public void onDataError(int i, String str) {
        ToastUtils.Toast(this.activity, "该手机号码已被注册,您可以直接登录");
    }

    @Override
    public void onSuccess(String str) {
        // Passes the phone, password and code to the validation step. This callback dismisses the
        // loading dialog only on success.
        this.activity.gotoValidate(this.phone, this.password, this.code);
        LoadingDialog.dismiss();
    }
}
