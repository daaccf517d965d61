package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

/**
 * Checks the email before registration. Any data error is reported as an email that is already
 * registered.
 */
class RegisterEmailCallback extends GenericsCallback {
    final RegisterActivity activity;
    final String code;
    final String email;
    final String password;

    RegisterEmailCallback(RegisterActivity registerActivity, String str, String str2, String str3) {
        this.activity = registerActivity;
        this.email = str;
        this.password = str2;
        this.code = str3;
    }

    @Override
    public void onDataError(int i, String str) {
        ToastUtils.Toast(this.activity, "该邮箱已被注册,您可以直接登录");
    }

    @Override
    public void onSuccess(String str) {
        // Passes the email, password and code to the validation step. This callback dismisses the
        // loading dialog only on success.
        this.activity.gotoValidate(this.email, this.password, this.code);
        LoadingDialog.dismiss();
    }
}
