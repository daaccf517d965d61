/*
 * Opens the product detail screen for the tapped row of the favorite products list, passing the
 * product id as a string.
 */
package com.calvavex.activity;

import android.view.View;

import app.recycler.BaseRecyclerAdapter;

import com.calvavex.entity.FavoriteEntity;

import java.util.ArrayList;

class FavoriteProductClickListener implements BaseRecyclerAdapter.AddressItemClickListener {
    final FavoriteListCallback callback;
    final ArrayList productList;

    FavoriteProductClickListener(final FavoriteListCallback favoriteListCallback, final ArrayList productList) {
        this.callback = favoriteListCallback;
        this.productList = productList;
    }

    @Override
    public void onItemClick(View view, int n) {
        // Concatenating with an empty string turns the numeric id into text, e.g. 305 becomes
        // "305".
        ProductDetailActivity.start(this.callback.activity,
                "" + ((FavoriteEntity.ProductsEntity)this.productList.get(n)).getProduct_id());
    }
}
