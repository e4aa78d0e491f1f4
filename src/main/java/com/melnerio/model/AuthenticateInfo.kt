/*
 * Plain carrier of app, version and platform strings, all defaulting to null.
 */
package com.melnerio.model

data class AuthenticateInfo(
    val app: String? = null,
    val version: String? = null,
    val platform: String? = null
)
