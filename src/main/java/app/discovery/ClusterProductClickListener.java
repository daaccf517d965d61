/*
 * Opens the product detail screen for the product given at construction. It passes the numeric
 * product_id to ProductDetailActivity.start as a decimal string, so id 42 becomes "42".
 */
package app.discovery;

import android.view.View;

import com.calvavex.activity.ProductDetailActivity;
import com.calvavex.entity.ProductsEntity;

class ClusterProductClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final ProductsEntity product;

    ClusterProductClickListener(FeedAdapter adapter, ProductsEntity product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Uses the adapter's shared static context, not the clicked view's own context.
        ProductDetailActivity.start(FeedAdapter.context, String.valueOf(product.getProduct_id()));
    }
}
