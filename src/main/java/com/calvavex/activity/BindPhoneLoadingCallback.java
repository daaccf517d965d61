/*
 * Request callback whose only action is closing the shared loading dialog on success; a data error
 * is passed over, so the dialog stays up.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class BindPhoneLoadingCallback extends GenericsCallback {

  final BindAccountActivity activity;

  BindPhoneLoadingCallback(BindAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    LoadingDialog.dismiss();
  }
}
