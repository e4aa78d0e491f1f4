package com.melnerio.model

import com.google.gson.annotations.SerializedName

/** The SIP account the backend hands out with a successful login: who to register as, and where. */
class ProvisioningInfo(
    @SerializedName("sip_username") var username: String? = null,
    @SerializedName("sip_password") var password: String? = null,
    @SerializedName("sip_domain") var domain: String? = null,
    @SerializedName("sip_proxy") var proxy: String? = null,
)
