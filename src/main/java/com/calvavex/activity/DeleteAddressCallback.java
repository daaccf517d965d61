/*
 * After a successful address delete, reloads the address list through the listener's activity; a
 * data error triggers nothing.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;

class DeleteAddressCallback extends GenericsCallback {

  final DeleteAddressClickListener parent;

  DeleteAddressCallback(DeleteAddressClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    parent.activity.loadAddresses();
  }
}
