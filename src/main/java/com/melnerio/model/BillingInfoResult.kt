package com.melnerio.model

import I6.b_2

/**
 * Unlike BillingInfo, every field is non-null with an empty-string default; most annotation names
 * carry a bill_ prefix the property names drop.
 */
data class BillingInfoResult(
    @b_2("customer_id")
    var customerId: String = "",
    @b_2("bill_city")
    var city: String = "",
    @b_2("bill_phone")
    var phone: String = "",
    @b_2("bill_first_name")
    var first_name: String ="",
    @b_2("bill_last_name")
    var last_name: String ="",
    @b_2("bill_zip")
    var zip: String = "",
    @b_2("bill_address")
    var address: String = "",
    @b_2("bill_country")
    var country: String = "",
    @b_2("bill_email")
    var email: String = "",
    @b_2("bill_state")
    var state: String = "",
    @b_2("currency_code")
    var currencyCode: String = "",
    @b_2("store_id")
    var storeId: String = ""
)
