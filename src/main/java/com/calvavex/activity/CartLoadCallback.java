/*
 * Fills the cart screen from a cart request. On success the JSON becomes the static cartItems, a
 * new CartAdapter is built with every row selected and bound to the list, and the total price is
 * recomputed. Most of this state lives in CartActivity statics that other cart classes share.
 */
package com.calvavex.activity;

import android.view.View;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;
import app.discovery.CartAdapter;

import java.util.List;

class CartLoadCallback extends GenericsCallback {

  final CartActivity activity;

  CartLoadCallback(CartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDataError(int errno, String msg) {
    // Only code 90001 swaps in the failure layout; any other error code leaves the current views
    // as they are.
    if (errno == 90001) {
      activity.loadFailLayout.setVisibility(View.VISIBLE);
      CartActivity.contentLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSuccess(String data) {
    activity.loadFailLayout.setVisibility(View.GONE);
    CartActivity.contentLayout.setVisibility(View.VISIBLE);
    CartActivity.cartItems =
        (List) new Gson().fromJson(data, new CartListTypeToken(this).getType());
    CartActivity.cartAdapter =
        new CartAdapter(activity, R.layout.item_cart, CartActivity.cartItems);
    CartActivity.cartAdapter.selectAll(true);
    activity.cartList.setAdapter(CartActivity.cartAdapter);
    CartActivity.updateTotalPrice();
    LoadingDialog.dismiss();
    CartActivity.emptyCartLayout.setVisibility(View.GONE);
    CartActivity.contentLayout.setVisibility(View.VISIBLE);
  }
}
