/*
 * Handles the email registration check. Success sends the register screen to validation with the
 * email, password and code kept from construction. Any data error shows a toast saying the email
 * is already registered.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class RegisterEmailCallback extends GenericsCallback {
    final RegisterActivity activity;
    final String code;
    final String email;
    final String password;

    RegisterEmailCallback(RegisterActivity registerActivity, String email, String password, String code) {
        this.activity = registerActivity;
        this.email = email;
        this.password = password;
        this.code = code;
    }

    @Override
    public void onDataError(int errno, String msg) {
        // Every error code gets this same message; errno and msg are not read.
        ToastUtils.Toast(this.activity, "该邮箱已被注册,您可以直接登录");
    }

    @Override
    public void onSuccess(String data) {
        this.activity.gotoValidate(this.email, this.password, this.code);
        LoadingDialog.dismiss();
    }
}
