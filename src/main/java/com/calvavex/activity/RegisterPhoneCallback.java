/*
 * Handles the phone registration check. Success sends the register screen to validation with the
 * phone, password and code kept from construction. Any data error shows a toast saying the number
 * is already registered.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class RegisterPhoneCallback extends GenericsCallback {
    final RegisterActivity activity;
    final String code;
    final String password;
    final String phone;

    RegisterPhoneCallback(RegisterActivity registerActivity, String phone, String password, String code) {
        this.activity = registerActivity;
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    @Override
    public void onDataError(int errno, String msg) {
        // Every error code gets this same message; errno and msg are not read.
        ToastUtils.Toast(this.activity, "该手机号码已被注册,您可以直接登录");
    }

    @Override
    public void onSuccess(String data) {
        this.activity.gotoValidate(this.phone, this.password, this.code);
        LoadingDialog.dismiss();
    }
}
