package com.melnerio.model

import I6.b_2

/**
 * countries is an Array, so data-class equality compares it by reference.
 */
data class ResultGetOfflineCallingCountries (
    @b_2("countries") val countries : Array<OfflineCallingCountry>? = null
)
