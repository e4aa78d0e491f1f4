/*
 * Response listing offline calling countries; null when the countries key is absent.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class ResultGetOfflineCallingCountries (
    @SerializedName("countries") val countries : Array<OfflineCallingCountry>? = null
)
