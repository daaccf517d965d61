/*
 * Handles a tap on one address row by marking the order screen's address as picked, showing that
 * address there, and closing the activity held by the list callback.
 */
package com.calvavex.activity;

import android.view.View;

import com.calvavex.entity.AddressEntity;

class AddressSelectClickListener implements View.OnClickListener {
    final AddressListCallback dialog;
    final AddressEntity entity;

    AddressSelectClickListener(AddressListCallback addressListCallback, AddressEntity addressEntity) {
        this.dialog = addressListCallback;
        this.entity = addressEntity;
    }

    @Override
    public void onClick(View view) {
        // Reaches the order screen through its static instance, so that instance must be set
        // before any tap.
        OrderSureActivity.instance.addressPicked = true;
        OrderSureActivity.instance.showAddress(this.entity);
        this.dialog.activity.finish();
    }
}
