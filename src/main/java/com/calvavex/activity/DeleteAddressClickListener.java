/*
 * Dialog button handler that deletes one shipping address. It shows the loading dialog, then calls
 * the delete endpoint with the address id appended to its URL. DeleteAddressCallback reloads the
 * address list when the call succeeds.
 */
package com.calvavex.activity;

import android.content.DialogInterface;

import com.calvavex.weight.LoadingDialog;
import app.api.ApiUrls;
import app.manager.AddressManager;

class DeleteAddressClickListener implements DialogInterface.OnClickListener {

  final AddressActivity activity;
  final String addressId;

  DeleteAddressClickListener(AddressActivity activity, String addressId) {
    this.activity = activity;
    this.addressId = addressId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LoadingDialog.show(activity);
    AddressManager.getInstance().deleteAddress(
        ApiUrls.ApiEndpoints.SHIPPING_ADDRESS_DELETE + addressId,
        new DeleteAddressCallback(this));
  }
}
