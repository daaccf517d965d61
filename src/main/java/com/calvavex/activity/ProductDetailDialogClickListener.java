/*
 * Handles every click inside the product-options dialog. A TextView whose tag is a known attribute
 * name and whose text is not an unavailable value selects that attribute value. The add-to-cart
 * button either adds productCount to the cart or starts a direct purchase, depending on mode. The
 * minus and plus buttons change productCount, and minus never takes it below 1. After every click,
 * the minus button is enabled only while the count is above 1.
 */
package com.calvavex.activity;

import android.view.View;
import android.widget.TextView;

import com.fenlaren.utils.orhanobut.dialogplus.DialogPlus;
import com.fenlaren.utils.orhanobut.dialogplus.OnClickListener;
import com.calvavex.R;

import app.manager.CartManager;

class ProductDetailDialogClickListener implements OnClickListener {

    final ProductDetailActivity activity;
    final int mode;

    ProductDetailDialogClickListener(ProductDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogPlus dialogPlus, View view) {
        // The attribute check runs before the button-id checks, so a button that is also a
        // TextView passes through both.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (activity.attributeNames.contains(textView.getTag()) &&
                    !activity.unavailableValues.contains(textView.getText().toString())) {
                activity.onAttrSelected((String) textView.getTag(), textView.getText().toString());
            }
        }
        if (view.getId() == R.id.addtocart) {
            // mode is compared with the activity's addToCartAction; any other value means buy now
            // with the current count.
            if (mode == activity.addToCartAction) {
                //添加到购物车
                CartManager.getInstance().addProductCount(String.valueOf(activity.product.getProduct_id()), activity.productCount);
                activity.refreshCartBadge();
            }   else {
                //直接购买
                OrderSureActivity.startWithCount(activity, activity.productCount, String.valueOf(activity.product.getProduct_id()), false);
            }
            activity.dialog.dismiss();
        }   else if (view.getId() == R.id.miuns) {    //减号
            // Example: a count of 3 becomes 2, and a count of 1 stays at 1.
            if (activity.productCount > 1) {
                activity.productCount = activity.productCount - 1;
            }   else {
                activity.productCount = 1;
            }
            activity.productNum.setText(String.valueOf(activity.productCount));
        }   else if (view.getId() == R.id.plus) {    //加号
            activity.productCount = activity.productCount + 1;
            activity.productNum.setText(String.valueOf(activity.productCount));
        }
        // This runs after every branch, so the minus button's look and enabled state always follow
        // the latest count.
        if (activity.productCount > 1 && activity.minusButton != null) {
            activity.minusButton.setBackgroundResource(R.drawable.cart_product_reduce);
            activity.minusButton.setEnabled(true);
        }   else {
            activity.minusButton.setBackgroundResource(R.drawable.cart_product_reduce_disabled);
            activity.minusButton.setEnabled(false);
        }
    }
}
