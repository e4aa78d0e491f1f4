/*
 * Request body for creating an account, carrying credentials, profile, currency, language,
 * referral and login provider fields.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class RequestCreateAccount(
    @SerializedName("store_id") private var storeId: String? = null,
    val email: String? = null,
    @SerializedName("password") private var password: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    @SerializedName("currency_id") private var currencyId: String? = null,
    val isNewsletter: Boolean = false,
    @SerializedName("language") private var language: String? = null,
    @SerializedName("login_type") private var loginType: String? = null,
    @SerializedName("login_client_id") private var loginClientId: String? = null,
    @SerializedName("login_token") private var loginToken: String? = null,
    @SerializedName("referral") private var referral: String? = null,

    )
