/*
 * Represents purchase state as Success, Error or Loading; Error never carries data.
 */
package com.melnerio.model

sealed class PurchaseResult<T>(val data: T? = null) {
    class Success<T>(data: T? = null): PurchaseResult<T>(data)
    class Error<T>(message: String) : PurchaseResult<T>()
    class Loading<T>(data: T? = null) : PurchaseResult<T>(data)
}
