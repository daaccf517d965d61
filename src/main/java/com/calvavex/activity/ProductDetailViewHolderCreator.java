/*
 * Supplies the banner with view holders. Each createHolder call builds a new ImageHolder, which,
 * as an inner class of the product detail screen, is tied to that activity instance.
 */
package com.calvavex.activity;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class ProductDetailViewHolderCreator implements CBViewHolderCreator {

    final ProductDetailActivity activity;

    ProductDetailViewHolderCreator(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object createHolder() {
        return createImageHolder();
    }

    public ProductDetailActivity.ImageHolder createImageHolder() {
        return activity.new ImageHolder();
    }
}
