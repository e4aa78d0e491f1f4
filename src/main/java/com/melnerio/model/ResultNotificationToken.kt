/*
 * Holds a status and a result string read from JSON; a missing key leaves its field null.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class ResultNotificationToken(
    @SerializedName("status") val status: String? = null,
    @SerializedName("result") val result: String? = null,
)
