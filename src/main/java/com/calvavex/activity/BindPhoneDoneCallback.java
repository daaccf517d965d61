/*
 * Last step of the phone bind chain: when the captcha request succeeds, it closes the loading
 * dialog and, through its parent, starts the bind screen's resend countdown.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class BindPhoneDoneCallback extends GenericsCallback {

  final BindPhoneCallback parent;

  BindPhoneDoneCallback(BindPhoneCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    LoadingDialog.dismiss();
    parent.activity.startCountdown();
  }
}
