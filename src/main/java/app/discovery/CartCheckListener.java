/*
 * Reacts to a cart row's checkbox by recording the choice in the adapter's checkedMap. It then
 * scans that map to decide whether every available product is checked. The result drives both
 * CartActivity's select-all box and whether the pay button is enabled, and the total price is
 * recomputed at the end.
 */
package app.discovery;

import android.widget.CompoundButton;

import app.ui.ListViewHolder;
import com.calvavex.R;
import com.calvavex.activity.CartActivity;
import com.calvavex.entity.CartEntity;

class CartCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CartAdapter adapter;
    final String productId;
    final CartEntity cartItem;
    final ListViewHolder holder;

    CartCheckListener(CartAdapter adapter, String productId, CartEntity cartItem, ListViewHolder holder) {
        this.adapter = adapter;
        this.productId = productId;
        this.cartItem = cartItem;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a row that has an install section also unchecks its install box.
        if (isChecked) {
            adapter.checkedMap.put(productId, true);
        } else {
            adapter.checkedMap.put(productId, false);
            if (cartItem.getNeed_assembling() == 1) {
                holder.setChecked(R.id.cb_install, false);
            }
        }

        // Both flags start true and only the scan below can clear them, so they always end equal.
        boolean allSelected = true;
        boolean payEnabled = true;

        // For each key, the scan stops without effect at that key's unavailable product; an
        // unchecked key of an available product clears both flags. An empty items list leaves
        // both true.
        for (String key : adapter.checkedMap.keySet()) {
            for (CartEntity item : adapter.items) {
                if ((item.getProduct_id() + "").equals(key) && item.getAvailable() == 0) {
                    break;
                } else if ((item.getProduct_id() + "").equals(key) && !adapter.checkedMap.get(key)) {
                    allSelected = false;
                    payEnabled = false;
                    break;
                }
            }
        }

        // Updates the shared select-all state and its checkbox look in CartActivity.
        if (allSelected) {
            CartActivity.allSelected = true;
            CartActivity.allSelectedView.setBackgroundResource(R.drawable.selected_checkbox);
        } else {
            CartActivity.allSelected = false;
            CartActivity.allSelectedView.setBackgroundResource(R.drawable.checkbox);
        }

        // Pay is enabled only when every available product is checked; with three available
        // products and one unchecked, it is disabled.
        if (payEnabled) {
            CartActivity.payButton.setEnabled(true);
            CartActivity.payButton.setBackgroundResource(R.drawable.button_common_small);
        } else {
            CartActivity.payButton.setEnabled(false);
            CartActivity.payButton.setBackgroundResource(R.drawable.button_black_light);
        }
        CartActivity.updateTotalPrice();
    }
}
