/*
 * Last step of the email bind chain: when the captcha request succeeds, it closes the loading
 * dialog and, through its parent, starts the bind screen's resend countdown.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class BindEmailDoneCallback extends GenericsCallback {

  final BindEmailCallback parent;

  BindEmailDoneCallback(BindEmailCallback parent) {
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
