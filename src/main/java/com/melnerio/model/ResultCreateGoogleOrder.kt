package com.melnerio.model

import com.google.gson.annotations.SerializedName

/**
 *The result of create order will have the following fields :
{"status":"new","invoice_url":"...","order_id":"..."}


{"status":"error","error_message":"..."}*/
data class ResultCreateGoogleOrder (
    @SerializedName("status") val status : String? = null,
    @SerializedName("error_message") val errorMessage: String? = null,
    @SerializedName("invoice_url") private val invoiceUrl : String? = null,
    @SerializedName("order_id") val orderId: String? = null
)
