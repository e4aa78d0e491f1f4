/*
 * Gson request body with a single token field, written under the key token.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestCheckSmsStatus {
    @SerializedName("token")
    private String token;
}
