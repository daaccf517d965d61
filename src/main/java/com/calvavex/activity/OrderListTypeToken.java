package com.calvavex.activity;

import com.calvavex.entity.OrderEntity;

import json.GsonTypeToken;

import java.util.List;

/**
 * Type token for order entities
 */
class OrderListTypeToken extends GsonTypeToken<List<OrderEntity>> {

    final OrderListCallback owner;

    OrderListTypeToken(OrderListCallback owner) {
        this.owner = owner;
    }
}
