/*
 * A click handler that only calls loadProduct on the product detail screen, so any view it is
 * attached to can trigger a load.
 */
package com.calvavex.activity;

import android.view.View;

class ProductDetailClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductDetailClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadProduct();
    }
}
