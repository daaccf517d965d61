/*
 * Opens the product detail screen for one product of an order, chosen by its index in the order's
 * product list; concatenating an empty string turns the numeric product id into a string.
 */
package app.discovery;

import android.view.View;

import com.calvavex.activity.ProductDetailActivity;
import com.calvavex.entity.OrderEntity;

class ProductClickListener implements View.OnClickListener {
    final OrderAdapter owner;
    final OrderEntity entity;
    final int position;

    ProductClickListener(OrderAdapter owner, OrderEntity entity, int position) {
        this.owner = owner;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ProductDetailActivity.start(owner.context, entity.getProducts().get(position).getProduct_id()+"");
    }
}
