/*
 * Completes the add-or-update address screen once the save request succeeds, closing the loading
 * dialog and finishing the activity. The name, phone and address captured when the request was
 * made are used only in the default-source branch.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.entity.AddressEntity;
import com.calvavex.weight.LoadingDialog;
import app.manager.AddressManager;

class SaveAddressCallback extends GenericsCallback {

  final AddressUpdateOrAddActivity activity;
  final String name;
  final String phone;
  final String address;

  SaveAddressCallback(AddressUpdateOrAddActivity activity, String name, String phone,
      String address) {
    this.activity = activity;
    this.name = name;
    this.phone = phone;
    this.address = address;
  }

  @Override
  public void onDataError(int errno, String msg) {
  }

  @Override
  public void onSuccess(String data) {
    // Only when opened with sourceDefault is the entered address also stored as the default
    // through AddressManager.
    if (activity.operateSource == AddressUpdateOrAddActivity.sourceDefault) {
      AddressEntity entity = new AddressEntity();
      entity.setContact_name(name);
      entity.setContact_tel(phone);
      entity.setDetail_address(address);
      // parseInt needs districtId to hold decimal digits, such as the value the region picker
      // stores; empty or non-numeric text throws NumberFormatException.
      entity.setDistrict_id(Integer.parseInt(activity.districtId));

      AddressManager.getInstance().saveDefaultAddress(entity);
    }
    LoadingDialog.dismiss();
    activity.finish();
  }
}
