package com.melnerio.model

import I6.b_2

/**
 * The only field, message, defaults to null.
 */
data class ResultForgotPassword (
    @b_2("message") val message: String? = null,
    )
