package com.melnerio.model

import I6.b_2

/**
 * By default both lists are empty, no billing address is required, and billingAddressParameters is
 * still created.
 */
data class PaymentMethodParameters(
    @b_2("allowedAuthMethods")
    private var allowedAuthMethods: ArrayList<String> = ArrayList(),
    @b_2("allowedCardNetworks")
    private var allowedCardNetworks: ArrayList<String> = ArrayList(),
    @b_2("billingAddressRequired")
    private var billingAddressRequired: Boolean? = false,

    @b_2("billingAddressParameters")
    private var billingAddressParameters: BillingAddressParameters? = BillingAddressParameters(),
)
