/*
 * Request body asking for the rates of a list of numbers, sent with a token.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class RequestGetRatesForNumbers (
    @SerializedName("token")
        private var aToken: String? = null,
    @SerializedName("numbers")
    private var numbers: List<String>? = null,
)
