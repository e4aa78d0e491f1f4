package com.melnerio.model

import I6.b_2

/**
 *The result of create order will have the following fields :
{"status":"new","invoice_url":"...","order_id":"..."}


{"status":"error","error_message":"..."}*/
data class ResultCreateGoogleOrder (
    @b_2("status") val status : String? = null,
    @b_2("error_message") val errorMessage: String? = null,
    @b_2("invoice_url") private val invoiceUrl : String? = null,
    @b_2("order_id") val orderId: String? = null
)
