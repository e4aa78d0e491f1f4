package com.melnerio.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

// Emits the body of the response into the flow.
private suspend fun FlowCollector<Any?>.getPinlessNumberScope(response: Response<*>) {
    // Emitted without a cast, so collectors must check its type themselves.
    emit(response.body())
}
