/*
 * On run, delegates to ApiCallsRef.saveNotificationToken with the context and the possibly-null
 * token.
 */
package com.melnerio.retrofit

import android.content.Context

class RefreshNotificationTokenRunner(
    private val apiCallsRef: ApiCallsRef,
    private val token: String?,
    private val context: Context
) {
    suspend fun run() {
        apiCallsRef.saveNotificationToken(context, token)
    }
}
