/*
 * Gson reads the element type from this class's generic superclass, so MyRequirementsCallback
 * creates one and calls getType() for each parse.
 */
package com.calvavex.activity;

import com.calvavex.entity.RequirementEntity;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Captures the generic list type for JSON parsing.
class RequirementTypeToken extends TypeToken<List<RequirementEntity>> {
    final MyRequirementsCallback callback;

    RequirementTypeToken(final MyRequirementsCallback myRequirementsCallback) {
        this.callback = myRequirementsCallback;
    }
}
