/*
 * Request body that sends a token and a number, serialized under keys token and number.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class RequestAddPinlessNumber (
    @SerializedName("token")
        private var aToken: String? = null,
    @SerializedName("number")
    private var number: String? = null,
)
