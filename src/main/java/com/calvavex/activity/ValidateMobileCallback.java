/*
 * On success, logs in with the account and password held by the validate screen, passing "mobile"
 * as the third argument; a data error does nothing.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;

class ValidateMobileCallback extends GenericsCallback {

  final ValidateActivity activity;

  ValidateMobileCallback(ValidateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    activity.loginAfterRegister(activity.account, activity.password, "mobile");
  }
}
