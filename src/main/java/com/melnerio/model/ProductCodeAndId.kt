/*
 * Pairs a product code and id, serialized under keys code and id.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class ProductCodeAndId(
    @SerializedName("code") val productCode:String,
    @SerializedName("id") private val productId: String
)
