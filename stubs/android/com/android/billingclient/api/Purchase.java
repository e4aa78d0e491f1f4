// Stand-in for Play Billing's Purchase: read from its JSON, as Play hands it over (see BillingClient).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        try {
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            // Rethrown unchecked; Play's constructor throws the JSONException itself.
            throw new IllegalArgumentException(e);
        }
    }

    public String getOriginalJson() { return originalJson; }

    public String getOrderId() { return json.optString("orderId", null); }

    public String getPurchaseToken() { return json.optString("purchaseToken", json.optString("token")); }

    public List<String> getProducts() { return Collections.singletonList(json.optString("productId")); }

    public int getPurchaseState() {
        // Play stores 4 for pending; the API reports it as PENDING.
        int state = json.optInt("purchaseState", PurchaseState.PURCHASED);
        return state == 4 ? PurchaseState.PENDING : state;
    }
}
