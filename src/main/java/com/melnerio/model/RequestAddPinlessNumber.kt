package com.melnerio.model

import I6.b_2

/**
 * Both fields are private, default to null and are set only here.
 */
data class RequestAddPinlessNumber (
    @b_2("token")
        private var aToken: String? = null,
    @b_2("number")
    private var number: String? = null,
)
