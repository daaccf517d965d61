/*
 * Opens the product detail screen for a tapped cart row. The product id comes from the static
 * cartItems at the clicked position and is turned into a String by concatenation.
 */
package com.calvavex.activity;

import android.view.View;
import android.widget.AdapterView;

class CartItemClickListener implements AdapterView.OnItemClickListener {

  final CartActivity activity;

  CartItemClickListener(CartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ProductDetailActivity.start(activity,
        "" + CartActivity.cartItems.get(position).getProduct_id());
  }
}
