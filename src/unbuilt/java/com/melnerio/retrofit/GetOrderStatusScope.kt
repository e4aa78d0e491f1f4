package com.melnerio.retrofit

import kotlinx.coroutines.flow.FlowCollector
import l9.L_2

// Emits the body of the response into the flow.
private suspend fun FlowCollector<Any?>.getOrderStatusScope(response: L_2) {
    // Emitted without a cast, so collectors must check its type themselves.
    emit(response.b)
}
