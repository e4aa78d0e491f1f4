package com.melnerio.model

import I6.b_2

/**
 * One request carries many numbers; both fields default to null.
 */
data class RequestGetRatesForNumbers (
    @b_2("token")
        private var aToken: String? = null,
    @b_2("numbers")
    private var numbers: List<String>? = null,
)
