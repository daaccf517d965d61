/*
 * Handles the minus button of one cart row, mirroring the plus button. It shows count minus one at
 * once, removes one unit through CartManager, reloads the adapter's quantity map, rebinds the list
 * and recomputes the total.
 */
package app.discovery;

import android.view.View;

import app.manager.CartManager;
import app.ui.ListViewHolder;
import com.calvavex.R;
import com.calvavex.activity.CartActivity;

class CartReduceClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final ListViewHolder holder;
    /**
     * The quantity at bind time; bindView enables this button only when the value is above 1.
     */
    final int count;
    final String productId;

    CartReduceClickListener(CartAdapter adapter, ListViewHolder holder, int count, String productId) {
        this.adapter = adapter;
        this.holder = holder;
        this.count = count;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        holder.setText(R.id.tv_num, (count - 1) + "");
        CartManager.getInstance().reduceProduct(productId);
        adapter.countMap = CartManager.getInstance().getCart();
        adapter.notifyDataSetChanged();
        CartActivity.updateTotalPrice();
    }
}
