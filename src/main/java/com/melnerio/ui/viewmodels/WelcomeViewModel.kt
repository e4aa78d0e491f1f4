/*
 * Serves the welcome screen with two LiveData values. loadData runs SubscriptionsFetcher with this
 * view model, an empty string and the context, and pairState is exposed for it to fill.
 * sendPurchaseToken passes a stored token's product id, billing info and purchase token to
 * apiCalls.createOrder. It posts whatever comes back to orderStatus.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactRepository
import app.di.Useful
import app.viewmodel.tasks.SubscriptionsFetcher
import com.melnerio.model.PurchaseTokenObject
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.retrofit.ApiCallsRef
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * The welcome screen's state: pairState carries (status, order id) from the subscriptions and
 * orders answer; the screen goes on from it. orderStatus carries the backend's answer to a purchase
 * token sent as a Google Play order.
 */
class WelcomeViewModel(
    application: Application,
    val apiCalls: ApiCallsRef,
    val repository: Useful,
    val logger: AppLogger,
    val contactRepository: ContactRepository
) : AndroidViewModel(application) {
    val pairState = MutableLiveData<Any?>()
    val orderStatus = MutableLiveData<ResultCreateGoogleOrder?>()

    /** Asks the backend for the account's subscriptions and orders, with the stored session. */
    fun loadData(context: Context) {
        // Launched in viewModelScope, so the fetch stops when the view model is cleared.
        viewModelScope.launch { SubscriptionsFetcher(this@WelcomeViewModel, "", context).fetch() }
    }

    /** Sends a stored purchase token to the backend as a Google Play order; null when it fails. */
    suspend fun sendPurchaseToken(token: PurchaseTokenObject) {
        // Uses the application context rather than an activity, and postValue lets this run on any
        // dispatcher. The email argument is null whenever billingInfo is null.
        orderStatus.postValue(
            apiCalls.createOrder(getApplication(), token.productId, null, token.billingInfo, token.purchaseToken, token.billingInfo?.email)
        )
    }
}
