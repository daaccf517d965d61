/*
 * Handles the reply to the bind screen's email check. A data error shows a toast saying the email
 * is already registered. On success the same params map is sent again to request an email captcha,
 * and BindEmailDoneCallback handles that reply.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import app.manager.UserManager;

import java.util.HashMap;

class BindEmailCallback extends GenericsCallback {

  final BindAccountActivity activity;
  final HashMap params;

  BindEmailCallback(BindAccountActivity activity, HashMap params) {
    this.activity = activity;
    this.params = params;
  }

  @Override
  public void onDataError(int errno, String msg) {
    ToastUtils.Toast(activity, "该邮箱已被注册");
  }

  @Override
  public void onSuccess(String data) {
    UserManager.getInstance().resendEmailCaptcha(params, new BindEmailDoneCallback(this));
  }
}
