/*
 * Gson request body with a token and a speed-dial name, written under the key name.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestSetSpeedDial {
    @SerializedName("token")
    private String token;

    @SerializedName("name")
    private String speedDialName;
}
