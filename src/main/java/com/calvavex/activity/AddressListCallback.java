/*
 * Handles the server reply for AddressActivity's address list and switches between its failure,
 * content and empty layouts. On success it parses the reply's "data" field into AddressEntity
 * objects with Gson. It fills the header views from the entry flagged as default, stores that
 * entry through AddressManager, and shows the remaining entries in a vertical list through
 * AddressAdapter. When the activity's operateType equals defaultOperateType, tapping a list item
 * or the header gets a selection listener. The loading dialog is dismissed at the end of
 * onSuccess, including after a JSONException.
 */
package com.calvavex.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.R;
import com.calvavex.entity.AddressEntity;
import com.calvavex.weight.LoadingDialog;

import app.manager.AddressManager;
import app.discovery.AddressAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AddressListCallback extends GenericsCallback {
    final AddressActivity activity;

    AddressListCallback(AddressActivity activity) {
        this.activity = activity;
    }

    public void onDataError(int code, String message) {
        // Only code 90001 switches to the failure layout; any other error code leaves the visible
        // layouts as they are.
        if(code == 90001) {
            this.activity.loadFailLayout.setVisibility(View.VISIBLE);
            this.activity.contentLayout.setVisibility(View.GONE);
        }

    }

    public void onSuccess(String response) {
        // A successful reply hides the failure layout first, so a later success after a 90001
        // error brings the content back.
        this.activity.loadFailLayout.setVisibility(View.GONE);
        this.activity.contentLayout.setVisibility(View.VISIBLE);

        try {
            JSONObject object = new JSONObject(response);
            Gson gson = new Gson();
            // optString returns an empty string for a missing "data" field instead of throwing;
            // AddressTypeToken supplies the list's element type for Gson.
            ArrayList addresses = (ArrayList)gson.fromJson(object.optString("data") ,
                            new AddressTypeToken(this).getType());

            AddressEntity defaultAddress;
            // An empty list shows the empty layout and clears the stored default address, so no
            // stored default outlives the server's list.
            if(addresses.size() == 0) {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
                this.activity.addressLayout.setVisibility(View.GONE);
                //将记录清空
                AddressManager.getInstance().clearDefaultAddress();
            } else {
                // With a single address there is no other address to choose, so the other-address
                // view is hidden; with two or more it is shown.
                if(addresses.size() == 1){
                    this.activity.otherAddressView.setVisibility(View.GONE);
                }else {
                    this.activity.otherAddressView.setVisibility(View.VISIBLE);
                }
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.addressLayout.setVisibility(View.VISIBLE);
                defaultAddress = null;

                int index;
                for(index = 0; index < addresses.size(); ++index) {
                    AddressEntity address = (AddressEntity)addresses.get(index);
                    if(address.is_default()) {
                        AddressManager.getInstance().saveDefaultAddress(address);
                        // The region text joins the first three display_region entries with
                        // dashes, e.g. ["A","B","C"] becomes "A-B-C"; the list needs at least
                        // three entries or get throws.
                        this.activity.region =   address.getDisplay_region().get(0)+ "-" +  address.getDisplay_region().get(1)+ "-" +  address.getDisplay_region().get(2);
                        this.activity.addressId = address.getRecord_id() + "";
                        this.activity.districtId = address.getDistrict_id() + "";
                        this.activity.isDefault = address.is_default();
                        this.activity.nameView.setText(address.getContact_name());
                        this.activity.telView.setText(address.getContact_tel());
                        this.activity.addressView.setText(address.getDetail_address());
                        // The default entry is taken out of the list passed to the adapter and
                        // kept for the header click listener; defaultAddress stays null when no
                        // entry is flagged default.
                        defaultAddress = (AddressEntity)addresses.remove(index);
                    }
                }

                LinearLayoutManager manager = new LinearLayoutManager(this.activity);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                this.activity.addressList.setLayoutManager(manager);
                AddressAdapter adapter = new AddressAdapter(R.layout.item_address, addresses ,activity);
                this.activity.addressList.setAdapter(adapter);
                // Selection listeners are set only in the default operate type; in any other type
                // no click listener is attached here.
                if(this.activity.operateType == AddressActivity.defaultOperateType) {
                    adapter.setItemClickListener(new AddressSelectListener(this , addresses));
                    this.activity.findViewById(R.id.ll_item_address).setOnClickListener(new AddressSelectClickListener(this , defaultAddress));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the dialog also closes after a JSONException.
        LoadingDialog.dismiss();
    }
}
