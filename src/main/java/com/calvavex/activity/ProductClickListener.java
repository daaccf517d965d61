/*
 * Opens the product detail screen for the product at a fixed position in the list it was given.
 */
package com.calvavex.activity;

import android.view.View;

import com.calvavex.entity.ProductsEntity;

import java.util.List;

class ProductClickListener implements View.OnClickListener {

    final ProductListCallback owner;

    final List products;

    final int position;

    ProductClickListener(ProductListCallback owner, List products, int position) {
        this.owner = owner;
        this.products = products;
        this.position = position;
    }

    //商品列表单项点击事件
    @Override
    public void onClick(View view) {
        // Concatenating with an empty string turns the numeric product id into the string the
        // detail screen expects.
        ProductDetailActivity.start(owner.activity, ((ProductsEntity) products.get(position)).getProduct_id() +"");
    }
}
