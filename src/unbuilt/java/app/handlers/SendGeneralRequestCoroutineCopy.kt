package app.handlers

import app.di.EmailValidator
import com.melnerio.model.RequestGeneral

/**
 * Sends [request] for the current customer through the Retrofit API.
 */
suspend fun LoginActivity.sendGeneralRequestCoroutineCopy(
    request: RequestGeneral
) {
    val api = retrofitInterface
    val customerId = this@sendGeneralRequestCoroutineCopy.getCustomerId()
    useful
    // Same body as sendGeneralRequestCoroutine; the result of refreshAuthentication is not used
    // here either.
    api.refreshAuthentication(
        customerId,
        EmailValidator.getToken(activity),
        request
    )
}
