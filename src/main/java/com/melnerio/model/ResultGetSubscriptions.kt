/*
 * Gson result of a subscriptions request: status, order id, welcome buttons and the products list,
 * each null when its key is absent.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class ResultGetSubscriptions(
    @SerializedName("status") val status: String? = null,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("welcomeButtons") val welcomeButtons: Array<CustomButton>? = null,
    @SerializedName("products") val products: List<String>? = null,
)
