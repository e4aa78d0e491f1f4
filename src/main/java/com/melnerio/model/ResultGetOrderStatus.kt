/*
 * Order status response with status, amount as text, product name, error message and invoice URL,
 * each null when its key is omitted.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class ResultGetOrderStatus (
    @SerializedName("status") val status: String? = null,
    @SerializedName("amount") val amount : String? = null,
    @SerializedName("product_name") val product_name: String? = null,
    @SerializedName("error_message") val error_message : String? = null,
    @SerializedName("invoice_url") val invoice_url : String? = null
)
