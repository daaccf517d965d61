/*
 * Handles a swipe-menu button on a cart row. Index 0 removes the product through CartManager and
 * clears its id from the adapter's checked and install maps. It then drops the row from the static
 * cartItems. If the cart is now empty, the empty layout replaces the content; otherwise the list
 * refreshes and the total is recomputed.
 */
package com.calvavex.activity;

import android.view.View;

import com.calvavex.weight.swipemenulistview.SwipeMenu;
import com.calvavex.weight.swipemenulistview.SwipeMenuListView;
import app.manager.CartManager;

class CartSwipeMenuListener implements SwipeMenuListView.OnMenuItemClickListener {

  final CartActivity activity;

  CartSwipeMenuListener(CartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMenuItemClick(int position, SwipeMenu menu, int index) {
    switch (index) {
      case 0:
        CartManager.getInstance().removeProduct(
            "" + CartActivity.cartItems.get(position).getProduct_id());
        // A removed product is no longer checked, so gotoPayment does not order it.
        String removedId = "" + CartActivity.cartItems.get(position).getProduct_id();
        CartActivity.cartAdapter.getCheckedMap().remove(removedId);
        CartActivity.cartAdapter.getInstallMap().remove(removedId);
        // The row is removed only after its id has been read; removing it first would shift the
        // next item into this position.
        CartActivity.cartItems.remove(position);

        if (CartActivity.cartItems.size() == 0) {
          CartActivity.emptyCartLayout.setVisibility(View.VISIBLE);
          CartActivity.contentLayout.setVisibility(View.GONE);
        } else {
          CartActivity.cartAdapter.notifyDataSetChanged();
          CartActivity.updateTotalPrice();
        }
    }
  }
}
