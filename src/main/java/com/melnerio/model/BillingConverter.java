/*
 * Parses a JSON string into BillingInfo with a new Gson instance, using the type captured by
 * BillingInfoType.
 */
package com.melnerio.model;

import com.google.gson.Gson;

public final class BillingConverter {
    public static BillingInfo fromJsonToBilling(String jsonString) {
        return new Gson().fromJson(jsonString, new BillingInfoType().getType());
    }
}
