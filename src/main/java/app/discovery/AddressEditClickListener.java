/*
 * Opens the address editor in the adapter's activity for one address row, prefilled with its
 * contact, phone, detail address, district id, region text and record id.
 */
package app.discovery;

import android.view.View;

import com.calvavex.entity.AddressEntity;

class AddressEditClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final AddressEntity address;

    AddressEditClickListener(AddressAdapter adapter, AddressEntity address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        // The region text joins the first three display_region entries with "-", so ["A","B","C"]
        // gives "A-B-C"; the list needs at least three entries, and the ids are passed as strings.
        adapter.activity.openEditor(address.getContact_name(), address.getContact_tel(), address.getDetail_address(),
                false, address.getDistrict_id() + "", address.getDisplay_region().get(0) + "-"
                + address.getDisplay_region().get(1) + "-" + address.getDisplay_region().get(2), address.getRecord_id() + "");
    }
}
