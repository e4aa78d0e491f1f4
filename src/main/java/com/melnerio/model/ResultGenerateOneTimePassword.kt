/*
 * Holds status and message; Gson may still fill these non-null fields with null.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class ResultGenerateOneTimePassword (
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String
)
