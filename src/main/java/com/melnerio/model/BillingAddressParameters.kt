package com.melnerio.model

import I6.b_2

/**
 * format defaults to null and may be left unset.
 */
data class BillingAddressParameters(
    @b_2("format")
    var format: String? = null
)
