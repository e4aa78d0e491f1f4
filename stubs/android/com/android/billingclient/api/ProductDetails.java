// Stand-in for Play Billing's ProductDetails: a product's id, type and name (see BillingClient).
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() { return productId; }

    public String getProductType() { return productType; }

    /**
     * Gives the id, where Play gives the product's own name.
     */
    public String getName() { return productId; }

    @Override
    public String toString() { return productId; }
}
