/*
 * A subscription read from JSON only. There are no setters or constructor arguments, so Gson fills
 * the private fields by reflection. A missing "primary" key leaves isPrimary false, and every
 * other missing key leaves its field null.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class Subscription {
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("usage")
    private String usage;
    @SerializedName("remaining")
    private String remaining;
    @SerializedName("type")
    private String type;
    @SerializedName("primary")
    private boolean primary;

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getUsage() {
        return this.usage;
    }

    public final String getRemaining() {
        return this.remaining;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isPrimary() {
        return this.primary;
    }
}
