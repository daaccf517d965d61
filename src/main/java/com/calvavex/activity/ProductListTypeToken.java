package com.calvavex.activity;

import com.calvavex.entity.ProductsEntity;

import json.GsonTypeToken;

import java.util.List;

/**
 * Type token for list of product entities
 */
class ProductListTypeToken extends GsonTypeToken<List<ProductsEntity>> {


    final ProductListCallback owner;


    ProductListTypeToken(ProductListCallback owner) {
        this.owner = owner;
    }
}
