/*
 * Holds card payment settings that Gson writes under the annotated keys; the defaults give empty
 * method and network lists, no required billing address and default billing parameters.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class PaymentMethodParameters(
    @SerializedName("allowedAuthMethods")
    private var allowedAuthMethods: ArrayList<String> = ArrayList(),
    @SerializedName("allowedCardNetworks")
    private var allowedCardNetworks: ArrayList<String> = ArrayList(),
    @SerializedName("billingAddressRequired")
    private var billingAddressRequired: Boolean? = false,

    @SerializedName("billingAddressParameters")
    private var billingAddressParameters: BillingAddressParameters? = BillingAddressParameters(),
)
