/*
 * Request body for authentication; Gson writes each field under the key shown beside it.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestAuthenticate {
    @SerializedName("pin")
    private String pin;
    @SerializedName("language")
    private String language;
    @SerializedName("login_type")
    private String loginType;
    @SerializedName("login_client_id")
    private String loginClientId;
    @SerializedName("login_token")
    private String loginToken;
    @SerializedName("sessionToken")
    private String sessionToken;

    /**
     * Sets only the session token and leaves the other fields null; by default Gson omits null
     * fields from the JSON.
     */
    public RequestAuthenticate(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
