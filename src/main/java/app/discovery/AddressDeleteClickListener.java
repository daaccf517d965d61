/*
 * Opens the delete dialog in the adapter's activity for one address row, passing the address's
 * record id converted to a string.
 */
package app.discovery;

import android.view.View;

import com.calvavex.entity.AddressEntity;

class AddressDeleteClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final AddressEntity address;

    AddressDeleteClickListener(AddressAdapter adapter, AddressEntity address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showDeleteDialog(address.getRecord_id() + "");
    }
}
