/*
 * Gson-mapped holder for a single nullable string under the key format.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class BillingAddressParameters(
    @SerializedName("format")
    var format: String? = null
)
