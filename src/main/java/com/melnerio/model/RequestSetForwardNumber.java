/*
 * Gson request body with a session token, an access number and a forwarding destination.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestSetForwardNumber {
    @SerializedName("session_token")
    private String sessionToken;

    @SerializedName("access_number")
    private String accessNumber;

    @SerializedName("destination")
    private String destination;


}
