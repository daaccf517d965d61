/*
 * When the options dialog closes, this resets the chosen quantity on the product detail screen to
 * 1, so the next opening starts from a single item.
 */
package com.calvavex.activity;

import com.fenlaren.utils.orhanobut.dialogplus.DialogPlus;
import com.fenlaren.utils.orhanobut.dialogplus.OnDismissListener;

class ProductDetailDismissListener implements OnDismissListener {

    final ProductDetailActivity activity;

    ProductDetailDismissListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogPlus dialogPlus) {
        activity.productCount = 1;
    }
}
