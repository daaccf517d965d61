/*
 * Records whether a cart row's install service is chosen in the adapter's installMap, keyed by
 * product id. It then asks CartActivity to recompute the total so the install fee is counted or
 * dropped.
 */
package app.discovery;

import android.widget.CompoundButton;

import com.calvavex.activity.CartActivity;

class InstallCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CartAdapter adapter;
    final String productId;

    InstallCheckListener(CartAdapter adapter, String productId) {
        this.adapter = adapter;
        this.productId = productId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.installMap.put(productId, true);
        } else {
            adapter.installMap.put(productId, false);
        }
        CartActivity.updateTotalPrice();
    }
}
