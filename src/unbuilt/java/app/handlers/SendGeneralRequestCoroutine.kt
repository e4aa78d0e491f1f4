package app.handlers

import app.di.EmailValidator
import com.melnerio.model.RequestGeneral

/**
 * Sends [request] for the current customer through the Retrofit API.
 */
suspend fun LoginActivity.sendGeneralRequestCoroutine(
    request: RequestGeneral
) {
    val api = retrofitInterface
    val customerId = this@sendGeneralRequestCoroutine.getCustomerId()
    useful
    // The result of refreshAuthentication is not used.
    api.refreshAuthentication(
        customerId,
        EmailValidator.getToken(activity),
        request
    )
}
