/*
 * On success, closes the loading dialog and starts the validate screen's resend countdown; a data
 * error is passed over.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class ValidateFinishCallback extends GenericsCallback {

  final ValidateActivity activity;

  ValidateFinishCallback(ValidateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    LoadingDialog.dismiss();
    activity.startCountdown();
  }
}
