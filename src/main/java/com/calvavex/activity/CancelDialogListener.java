/*
 * Dialog button listener for the address screen that takes no action of its own when clicked.
 */
package com.calvavex.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

  final AddressActivity activity;

  CancelDialogListener(AddressActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
