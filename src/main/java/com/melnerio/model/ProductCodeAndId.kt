package com.melnerio.model

import I6.b_2

/**
 * productId is private, so only productCode is readable from outside.
 */
data class ProductCodeAndId(
    @b_2("code") val productCode:String,
    @b_2("id") private val productId: String
)
