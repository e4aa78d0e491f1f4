package app.handlers

import app.di.Useful
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.RequestGeneral

/**
 * Sends [request] for the current customer through the Retrofit API and returns its answer.
 */
suspend fun LoginActivity.sendGeneralRequestCoroutineCopy(
    request: RequestGeneral
): AuthenticationInfo? {
    val api = retrofitInterface
    val customerId = this@sendGeneralRequestCoroutineCopy.getCustomerId()
    useful
    // Same body as sendGeneralRequestCoroutine.
    return api.refreshAuthentication(
        customerId,
        Useful.getToken(activity),
        request
    ).body()
}
