package com.melnerio.model

import com.google.gson.annotations.SerializedName

/**
 * Every field may be omitted; isNewsletter is the only non-null one and defaults to false.
 */
data class RequestCreateAccount(
    @SerializedName("store_id") private var astore_id: String? = null,
    val email: String? = null,
    @SerializedName("password") private var epassword: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    @SerializedName("currency_id") private var mcurrency_id: String? = null,
    val isNewsletter: Boolean = false,
    @SerializedName("language") private var olanguage: String? = null,
    @SerializedName("login_type") private var plogin_type: String? = null,
    @SerializedName("login_client_id") private var qlogin_client_id: String? = null,
    @SerializedName("login_token") private var rlogin_token: String? = null,
    @SerializedName("referral") private var sreferral: String? = null,

    )
