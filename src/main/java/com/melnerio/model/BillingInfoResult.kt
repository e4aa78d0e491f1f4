/*
 * Maps a billing record from JSON: Gson reads the bill_-prefixed keys into unprefixed properties,
 * alongside customer, currency and store identifiers.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and a key
 * missing from the JSON leaves its value as the empty string.
 */
data class BillingInfoResult(
    @SerializedName("customer_id")
    var customerId: String = "",
    @SerializedName("bill_city")
    var city: String = "",
    @SerializedName("bill_phone")
    var phone: String = "",
    @SerializedName("bill_first_name")
    var first_name: String ="",
    @SerializedName("bill_last_name")
    var last_name: String ="",
    @SerializedName("bill_zip")
    var zip: String = "",
    @SerializedName("bill_address")
    var address: String = "",
    @SerializedName("bill_country")
    var country: String = "",
    @SerializedName("bill_email")
    var email: String = "",
    @SerializedName("bill_state")
    var state: String = "",
    @SerializedName("currency_code")
    var currencyCode: String = "",
    @SerializedName("store_id")
    var storeId: String = ""
)
