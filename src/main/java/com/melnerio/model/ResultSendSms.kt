/*
 * A send reply read from JSON: a missing status or phoneNumber stays null, and a missing id stays
 * 0.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class ResultSendSms(
    @SerializedName("status") val status: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("id") val id: Long = 0,
)
