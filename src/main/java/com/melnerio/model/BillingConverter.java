package com.melnerio.model;

import com.google.gson.Gson;

public final class BillingConverter {
    /**
     * Null or empty input yields null; malformed JSON throws JsonSyntaxException.
     */
    public static BillingInfo fromJsonToBilling(String jsonString) {
        BillingInfo fromJson = new Gson().fromJson(jsonString, new BillingConverter$fromJsonToBilling$type$1().getType());
        return fromJson;
    }
}
