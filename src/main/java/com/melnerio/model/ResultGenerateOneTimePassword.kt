package com.melnerio.model

import I6.b_2

/**
 * Unlike the other results, both fields are non-null with no defaults.
 */
data class ResultGenerateOneTimePassword (
    @b_2("status")
    val status: String,
    @b_2("message")
    val message: String
)
