package com.melnerio.ui.viewmodels

import android.app.Application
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
import app.di.EmailValidator
import logging.AppLogger

class MainActivityViewModel(
    val application: Application,
    val apiCalls: ApiCallsRef,
    val repository: ContactRepository,
    val baseHelper: BaseClass,
    val logger: AppLogger,
    countriesManager: ManageCountries,
    val userRepository: EmailValidator,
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
    val orderStatus = MutableLiveData<ResultCreateGoogleOrder?>()


    val errorState = MutableLiveData<Any?>()

    /**
     * Callers choose the dispatcher. postValue makes the result safe to publish from any thread.
     */
    suspend fun sendOrderToBackend(info: PurchaseTokenObject) {

        var response = apiCalls.createOrder(
            application,
            info.productId, null, info.billingInfo, info.purchaseToken, info.billingInfo?.email
        )

        // A null response and a "failed" status are treated alike: only logged, and orderStatus is
        // left unchanged, so observers get no failure signal.
        if (response == null || response.status == "failed") {
            logger.writeLog(
                application, MainActivityViewModel::class.java,
                "sendOrderToBackend: Response from backend is null"
            )
        } else {
            // postValue delivers on the main thread. If several values are posted before dispatch,
            // only the last reaches observers.
            orderStatus.postValue(response)
        }
    }
}
