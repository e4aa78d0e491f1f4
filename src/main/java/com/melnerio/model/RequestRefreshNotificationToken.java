/*
 * Gson request body with a single field, app_name.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestRefreshNotificationToken {

    @SerializedName("app_name")
    private String appName;

}
