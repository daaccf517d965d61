/*
 * Subclassing TypeToken captures List<OrderEntity> at runtime so Gson can parse order arrays;
 * owner is only stored.
 */
package com.calvavex.activity;

import com.calvavex.entity.OrderEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for order entities
 */
class OrderListTypeToken extends TypeToken<List<OrderEntity>> {

    final OrderListCallback owner;

    OrderListTypeToken(OrderListCallback owner) {
        this.owner = owner;
    }
}
