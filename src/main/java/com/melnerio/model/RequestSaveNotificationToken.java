/*
 * Gson request body carrying a token, the old session token and an app name under snake_case keys.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestSaveNotificationToken {
    @SerializedName("token")
    private String token;
    @SerializedName("old_session_token")
    private String oldSessionToken;
    @SerializedName("app_name")
    private String appName;

}
