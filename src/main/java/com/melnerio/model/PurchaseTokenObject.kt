package com.melnerio.model

/**
Class representing a Google Play Store purchase.*/
data class PurchaseTokenObject(
    val purchaseToken: String,
    val productId: String?,
    val timeSaved: Long?,
    var wasSentToServer: Boolean?,
    var setToServerTime: Long?,
    val customerId: String?,
    val storeId: String?,
    val appVersion: String?,
    val billingInfo: BillingInfo?,
    val sessionToken: String?,
)
