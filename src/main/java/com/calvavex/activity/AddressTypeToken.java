package com.calvavex.activity;

import com.calvavex.entity.AddressEntity;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Captures the generic list type for JSON parsing.
class AddressTypeToken extends TypeToken<List<AddressEntity>> {
    /**
     * Stored but not read within this class. Parsing relies only on the supertype's argument.
     */
    final AddressListCallback callback;

    AddressTypeToken(final AddressListCallback addressListCallback) {
        this.callback = addressListCallback;
    }
}
