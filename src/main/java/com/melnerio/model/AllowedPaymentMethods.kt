/*
 * Holds one Gson-mapped payment method entry: a type string plus nested parameter and tokenization
 * objects. The nested objects default to fresh empty instances rather than null, and the class
 * prints all three through its own toString.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class AllowedPaymentMethods (
    @SerializedName("type")
    private var paymentType: String? = null,

    @SerializedName("parameters")
    private var paymentParameters: PaymentMethodParameters? = PaymentMethodParameters(),

    @SerializedName("tokenizationSpecification")
    private var tokenizationSpecification: TokenizationSpecification? = TokenizationSpecification()
    ) { override fun toString(): String {
        // A null nested object is printed as the text null; otherwise its own toString is
        // embedded.
        val payParamsString = if (paymentParameters != null) paymentParameters.toString() else "null"
        val tokenSpecString = if (tokenizationSpecification != null) tokenizationSpecification.toString() else "null"
        return "AllowedPaymentMethods(type=$paymentType, parameters=$payParamsString, tokenizationSpec=$tokenSpecString)"
    }
}
