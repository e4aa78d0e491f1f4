/*
 * Response holding the server's forgot-password message, or null.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

data class ResultForgotPassword (
    @SerializedName("message") val message: String? = null,
    )
