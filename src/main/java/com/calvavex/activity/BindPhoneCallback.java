/*
 * Handles the reply to the bind screen's phone check. A data error shows a toast saying the number
 * is already registered. On success the same params map is sent again to request a mobile captcha,
 * and BindPhoneDoneCallback handles that reply.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import app.manager.UserManager;

import java.util.HashMap;

class BindPhoneCallback extends GenericsCallback {

  final BindAccountActivity activity;
  final HashMap params;

  BindPhoneCallback(BindAccountActivity activity, HashMap params) {
    this.activity = activity;
    this.params = params;
  }

  @Override
  public void onDataError(int errno, String msg) {
    ToastUtils.Toast(activity, "该手机号码已被注册");
  }

  @Override
  public void onSuccess(String data) {
    UserManager.getInstance().sendMobileCaptcha(params, new BindPhoneDoneCallback(this));
  }
}
