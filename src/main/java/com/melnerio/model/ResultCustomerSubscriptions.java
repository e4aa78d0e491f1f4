/*
 * Holds the array of subscriptions returned by getCustomerSubscriptions.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class ResultCustomerSubscriptions {
    /**
     * Defaults to an empty array. Gson uses the no-argument constructor, so a reply without the
     * key yields zero subscriptions, not null.
     */
    @SerializedName("subscriptions")
    private Subscription[] subscriptions = new Subscription[0];

    public ResultCustomerSubscriptions() {
    }

    public ResultCustomerSubscriptions(Subscription[] subscriptions) {
        this.subscriptions = subscriptions;
    }

    public final Subscription[] getSubscriptions() {
        return subscriptions;
    }
}
