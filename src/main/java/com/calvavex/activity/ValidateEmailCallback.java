/*
 * On success, logs in with the account and password held by the validate screen, passing "email"
 * as the third argument; a data error does nothing.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;

class ValidateEmailCallback extends GenericsCallback {

  final ValidateActivity activity;

  ValidateEmailCallback(ValidateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    activity.loginAfterRegister(activity.account, activity.password, "email");
  }
}
