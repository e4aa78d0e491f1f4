/*
 * Drives the main screen's background loads. Each load method starts a coroutine on Dispatchers.IO
 * that passes this ViewModel, the customer id and, for most, an API call name to a loader task,
 * which can post results into the LiveData fields here. Each load runs in its own scope, not
 * viewModelScope, so clearing the ViewModel leaves it running. sendOrderToBackend makes its API
 * call directly and publishes the order result through orderStatus.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.managers.ManageCountries
import com.melnerio.managers.ManageMoreMenu
import com.melnerio.managers.ManageSubscriptions
import com.melnerio.model.PurchaseTokenObject
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.tools.BaseClass
import app.contacts.ContactRepository
import app.di.Useful
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import app.viewmodel.tasks.MainMenuLoader
import app.viewmodel.tasks.NotificationCountLoader
import app.viewmodel.tasks.SessionExpiryChecker
import app.viewmodel.tasks.loadCustomMessages
import app.viewmodel.tasks.loadStartupData

class MainActivityViewModel(
    val application: Application,
    val apiCalls: ApiCallsRef,
    val repository: ContactRepository,
    val baseHelper: BaseClass,
    val logger: AppLogger,
    countriesManager: ManageCountries,
    val userRepository: Useful,
    val subscriptionManager: ManageSubscriptions,
    val moreMenuManager: ManageMoreMenu
) : ViewModel() {
    val subscriptionsState = MutableLiveData<Any?>()
    val morePagesState = MutableLiveData<Any?>()
    val provisioningState = MutableLiveData<Any?>()
    val billingState: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val purchaseState: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val countriesState = MutableLiveData<Any?>()
    val menuState = MutableLiveData<Any?>()
    val orderState = MutableLiveData<Any?>()
    /**
     * sendOrderToBackend posts here only responses that are non-null and whose status is not
     * "failed".
     */
    val orderStatus = MutableLiveData<ResultCreateGoogleOrder?>()


    val errorState = MutableLiveData<Any?>()

    /** Counts the loads started and finished; the loader tasks bump it and emit it here. */
    var mState = 0
    /**
     * replay = 1 keeps the latest count, so a collector that subscribes after an emission still
     * receives it.
     */
    val mStateFlow = MutableSharedFlow<Int>(replay = 1)

    fun loadSubscriptions(context: Context, customerId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            loadStartupData(
                this@MainActivityViewModel,
                customerId,
                context,
                "getCustomerSubscriptions"
            )
        }
    }

    fun loadMorePages(context: Context, customerId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            MainMenuLoader(
                this@MainActivityViewModel,
                customerId,
                context,
                "getMorePages"
            ).run()
        }
    }

    /**
     * Runs SessionExpiryChecker for the customer; unlike the other loads, no API call name is
     * passed.
     */
    fun loadProvisioning(context: Context, customerId: String) {
        CoroutineScope(Dispatchers.IO).launch {

            SessionExpiryChecker(
                context,
                this@MainActivityViewModel,
                customerId
            ).check()
        }
    }

    fun loadCustomMessages(context: Context, customerId: String) {
        CoroutineScope(Dispatchers.IO).launch { loadCustomMessages(this@MainActivityViewModel, customerId, context, "getCustomMessages") }
    }

    /**
     * Suspends the caller until NotificationCountLoader finishes and returns whatever load()
     * returns.
     */
    suspend fun countNotifications(context: Context) = NotificationCountLoader(this, context).load()


    suspend fun sendOrderToBackend(info: PurchaseTokenObject) {

        // The second argument is always null, and the email comes from billingInfo, so a null
        // billingInfo sends null for both.
        var response = apiCalls.createOrder(
            application,
            info.productId, null, info.billingInfo, info.purchaseToken, info.billingInfo?.email
        )

        // A null response and a "failed" status are handled alike: one log line is written and
        // orderStatus is left unchanged, so observers get no update.
        if (response == null || response.status == "failed") {
            logger.writeLog(
                application, MainActivityViewModel::class.java,
                "sendOrderToBackend: Response from backend is null"
            )
        } else {
            // Uses postValue because this suspend function may run off the main thread.
            orderStatus.postValue(response)
        }
    }
}
