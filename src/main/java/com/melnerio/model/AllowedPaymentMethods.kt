package com.melnerio.model

import I6.b_2

/**
 * toString reports the tokenization field as tokenizationSpec rather than by its property name, so
 * log text differs from the property names.
 */
data class AllowedPaymentMethods (
    @b_2("type")
    private var paymentType: String? = null,

    @b_2("parameters")
    private var paymentParameters: PaymentMethodParameters? = PaymentMethodParameters(),

    @b_2("tokenizationSpecification")
    private var tokenizationSpecification: TokenizationSpecification? = TokenizationSpecification()
    ) { override fun toString(): String {
        // Absent parameter objects print as the literal "null".
        val payParamsString = if (paymentParameters != null) paymentParameters.toString() else "null"
        val tokenSpecString = if (tokenizationSpecification != null) tokenizationSpecification.toString() else "null"
        return "AllowedPaymentMethods(type=$paymentType, parameters=$payParamsString, tokenizationSpec=$tokenSpecString)"
    }
}
