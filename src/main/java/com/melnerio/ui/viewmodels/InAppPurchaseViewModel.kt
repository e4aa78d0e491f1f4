/*
 * Holds LiveData for a purchase flow and a product catalogue, none of it derived here. Hilt
 * injects only the Application. The API, helper and logger are lateinit fields, so reading one
 * before it is assigned throws UninitializedPropertyAccessException.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.model.ResultGetSubscriptions
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.Useful
import javax.inject.Inject
import logging.AppLogger

@HiltViewModel
class InAppPurchaseViewModel @Inject constructor(
    app: Application
) : AndroidViewModel(app) {

    /**
     * Nothing in this class assigns these three fields.
     */
    lateinit var apiCalls: ApiCallsRef
    lateinit var accountHelper: Useful
    lateinit var logger: AppLogger

    // ─── LiveData ──────────────────────────────────────────────────────

    val purchaseResult = MutableLiveData<Any?>()

    val purchaseError = MutableLiveData<String?>()

    val loading = MutableLiveData<Boolean>()
    val status = MutableLiveData<String?>()
    val message = MutableLiveData<String?>()
    val navigation = MutableLiveData<String?>()


    // ─── Product catalogue ─────────────────────────────────────────────

    val productsLoading = MutableLiveData<Boolean>()

    val productList = MutableLiveData<List<Any?>?>()

    val productError = MutableLiveData<String?>()

    /**
     * Keeps the typed subscriptions result, while products holds plain strings.
     */
    val subscriptions = MutableLiveData<ResultGetSubscriptions?>()
    val products = MutableLiveData<List<String>?>()
    val productStatus = MutableLiveData<String?>()

}
