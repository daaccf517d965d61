/*
 * Subclassing TypeToken keeps List<ProductsEntity> available at runtime for Gson parsing of
 * product arrays; owner is only stored.
 */
package com.calvavex.activity;

import com.calvavex.entity.ProductsEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for list of product entities
 */
class ProductListTypeToken extends TypeToken<List<ProductsEntity>> {


    final ProductListCallback owner;


    ProductListTypeToken(ProductListCallback owner) {
        this.owner = owner;
    }
}
