/*
 * Gson request body with a single token field.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestSendSms {
    @SerializedName("token")
    private String token;

}
