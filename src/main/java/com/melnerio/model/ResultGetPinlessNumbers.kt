/*
 * Gson result that holds the numbers array, null when the key is absent.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class ResultGetPinlessNumbers(
    @SerializedName("numbers") val numbers: Array<String>? = null,
)
