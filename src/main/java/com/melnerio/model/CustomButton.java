/*
 * Gson fills the four strings by their JSON keys, and an absent key leaves its string null.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public record CustomButton(
        @SerializedName("text") String text,
        @SerializedName("action") String action,
        @SerializedName("url") String url,
        @SerializedName("name") String name) {
}
