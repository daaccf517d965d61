/*
 * Handles a tap on an address row. It marks the order-confirm screen's shared instance as having a
 * picked address, shows the tapped entry there and then closes the address list screen.
 */
package com.calvavex.activity;

import android.view.View;

import app.recycler.BaseRecyclerAdapter;

import com.calvavex.entity.AddressEntity;

import java.util.ArrayList;

class AddressSelectListener implements BaseRecyclerAdapter.AddressItemClickListener {

    final AddressListCallback owner;

    final ArrayList addresses;

    AddressSelectListener(AddressListCallback owner, ArrayList addresses) {
        this.owner = owner;
        this.addresses = addresses;
    }

    @Override
    public void onItemClick(View view, int position) {
        OrderSureActivity.instance.addressPicked = true;
        // position indexes the list this listener was built with, and the cast requires each
        // element to be an AddressEntity.
        OrderSureActivity.instance.showAddress((AddressEntity) addresses.get(position));
        owner.activity.finish();
    }
}
