// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing), for running here:
// there is no Play Store. It connects at once, describes each product asked for, and answers unpaid:
// its purchase flow ends with no payment made (USER_CANCELED, no purchase), and no purchase exists until
// a test's own call to purchaseForTest delivers one to the clients' listeners.
// Only the members the app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static volatile BillingClient newest;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once, on the caller's thread, before returning, and never calls
     * onBillingServiceDisconnected; Play connects asynchronously and can disconnect later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build());
    }

    /** Details of each product asked for, named by its id; an empty request is refused as Play refuses it. */
    public ProductDetailsResult queryProductDetails(QueryProductDetailsParams params) {
        if (params.getProductList().isEmpty()) {
            return new ProductDetailsResult(BillingResult.newBuilder().setResponseCode(BillingResponseCode.ERROR).setDebugMessage("Product list cannot be empty.").build(), null);
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        return new ProductDetailsResult(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), details);
    }

    /** Launches the purchase flow for the products; with no Play Store it ends unpaid, as Play reports a flow left without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        // The listener hears USER_CANCELED before this method returns OK; with Play, the flow
        // shows its own screen and the listener is told later.
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).setDebugMessage("No payment was made for " + productId + ".").build(), null);
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    /** For tests only: a purchase of productId in the given Purchase.PurchaseState, delivered to the newest client's listener. */
    public static Purchase purchaseForTest(String productId, String purchaseToken, String orderId, int purchaseState) {
        Purchase purchase = new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\""
                + purchaseToken + "\",\"purchaseState\":" + purchaseState + ",\"purchaseTime\":" + System.currentTimeMillis() + "}", "");
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        newest().listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), purchases);
        return purchase;
    }

    private static BillingClient newest() {
        if (newest == null) throw new IllegalStateException("No BillingClient was built.");
        return newest;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only returns this; the Play builder records the setting, and its build() throws when
         * this was never called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            BillingClient client = new BillingClient(listener);
            newest = client;
            return client;
        }
    }
}
