/*
 * Builds a one-item swipe menu for each cart row: a red button 110 dp wide, converted to pixels
 * for the screen density, with a size-16 white title meaning remove from cart.
 */
package com.calvavex.activity;

import android.graphics.drawable.ColorDrawable;

import com.fenlaren.utils.DensityUtil;
import com.calvavex.R;
import com.calvavex.weight.swipemenulistview.SwipeMenu;
import com.calvavex.weight.swipemenulistview.SwipeMenuCreator;
import com.calvavex.weight.swipemenulistview.SwipeMenuItem;

class CartSwipeMenuCreator implements SwipeMenuCreator {

  final CartActivity activity;

  CartSwipeMenuCreator(CartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCreateMenuItem(SwipeMenu menu) {
    SwipeMenuItem item = new SwipeMenuItem(activity);
    item.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.red_02)));
    item.setWidth(DensityUtil.dip2px(activity, 110.0F));
    item.setTitle("移出购物车");
    item.setTitleSize(16);
    // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
    item.setTitleColor(-1);
    menu.addMenuItem(item);
  }
}
