/*
 * Generic request envelope that pairs a method name with params of any shape.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class RequestGeneral(
    @SerializedName("method") private var method: String? = null,
    @SerializedName("params") private var params: Any? = null

)
