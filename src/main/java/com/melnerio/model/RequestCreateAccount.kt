package com.melnerio.model

import I6.b_2

/**
 * Every field may be omitted; isNewsletter is the only non-null one and defaults to false.
 */
data class RequestCreateAccount(
    @b_2("store_id") private var astore_id: String? = null,
    val email: String? = null,
    @b_2("password") private var epassword: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    @b_2("currency_id") private var mcurrency_id: String? = null,
    val isNewsletter: Boolean = false,
    @b_2("language") private var olanguage: String? = null,
    @b_2("login_type") private var plogin_type: String? = null,
    @b_2("login_client_id") private var qlogin_client_id: String? = null,
    @b_2("login_token") private var rlogin_token: String? = null,
    @b_2("referral") private var sreferral: String? = null,

    )
