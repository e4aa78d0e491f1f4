package com.melnerio.model

import I6.b_2

/**
 * Every field, amount included, is a nullable String defaulting to null.
 */
data class ResultGetOrderStatus (
    @b_2("status") val status: String? = null,
    @b_2("amount") val amount : String? = null,
    @b_2("product_name") val product_name: String? = null,
    @b_2("error_message") val error_message : String? = null,
    @b_2("invoice_url") val invoice_url : String? = null
)
