/*
 * Emits the Retrofit response body, which may be null, into the given collector;
 * RefreshNotificationTokenResultHandler checks for null.
 */
package com.melnerio.retrofit

import com.melnerio.model.ResultNotificationToken
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class RefreshNotificationTokenResponseHandler(
    private val response: Response<ResultNotificationToken>
) {
    suspend fun handle(collector: FlowCollector<ResultNotificationToken?>) {
        collector.emit(response.body())
    }
}
