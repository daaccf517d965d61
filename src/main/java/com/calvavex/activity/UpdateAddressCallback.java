/*
 * When an address update succeeds, closes the loading dialog and finishes the edit screen; a data
 * error does nothing and leaves the screen open.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class UpdateAddressCallback extends GenericsCallback {

  final AddressUpdateOrAddActivity activity;

  UpdateAddressCallback(AddressUpdateOrAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    LoadingDialog.dismiss();
    activity.finish();
  }
}
