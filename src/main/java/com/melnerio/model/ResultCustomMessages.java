/*
 * Holds the array of custom messages returned by getCustomMessages, decoded by Gson from the
 * customMessages key.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class ResultCustomMessages {
    @SerializedName("customMessages")
    private CustomMessageClass[] customMessages;

    /**
     * Gson uses this constructor, so a reply without the key leaves the array null.
     */
    public ResultCustomMessages() {
    }

    public ResultCustomMessages(CustomMessageClass[] customMessages) {
        this.customMessages = customMessages;
    }

    public final CustomMessageClass[] getCustomMessages() {
        return customMessages;
    }
}
