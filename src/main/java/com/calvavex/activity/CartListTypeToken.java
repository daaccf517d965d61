/*
 * Gson TypeToken subclass that captures List<CartEntity>, so the cart JSON array parses into typed
 * entries.
 */
package com.calvavex.activity;

import com.calvavex.entity.CartEntity;

import java.util.List;

class CartListTypeToken extends com.google.gson.reflect.TypeToken<List<CartEntity>> {

  final CartLoadCallback parent;

  CartListTypeToken(CartLoadCallback parent) {
    this.parent = parent;
  }
}
