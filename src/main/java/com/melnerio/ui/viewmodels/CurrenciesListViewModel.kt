/*
 * Loads the currency list. The stored copy is published at once. When the device is online and the
 * helper says currencies are due, the backend list is fetched on the IO dispatcher, saved and
 * posted over the stored one. Fetch errors go to OnErrorHandler, and a null flow or a null answer
 * leaves the stored list in place.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.handlers.OnErrorHandler
import com.melnerio.managers.ManageCurrencies
import com.melnerio.model.CurrencyClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.ConnectivityChecker
import app.di.Useful
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger

@HiltViewModel
class CurrenciesListViewModel @Inject constructor(
    application: Application,
    private val apiCalls: ApiCallsRef,
    private val networkHelper: ConnectivityChecker,
    private val accountHelper: Useful,
    private val manageCurrencies: ManageCurrencies,
    private val logger: AppLogger,
) : AndroidViewModel(application) {

    // ─── LiveData ──────────────────────────────────────────────────────

    val currenciesResult = MutableLiveData<List<Any?>?>()
    val currenciesError = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
    val selectedCurrency = MutableLiveData<CurrencyClass?>()

    fun loadCurrencies(context: Context) {
        // The stored list shows first (empty for a new user); a refresh replaces it.
        currenciesResult.value = manageCurrencies.getAllCurrencies(context)
        // Either check failing skips the request, so while offline the stored list stays on
        // screen.
        if (!networkHelper.isConnected(context) || !accountHelper.shouldRefresh(context, "currencies")) return
        // This scope has no parent tied to the view model, so clearing the view model does not
        // cancel the fetch.
        CoroutineScope(Dispatchers.IO).launch {
            (apiCalls.getCurrencies(context) as Flow<Array<CurrencyClass>?>?)
                ?.onEach {
                    if (it != null) {
                        manageCurrencies.saveCurrencies(it, context)
                        // Uses postValue because this runs on an IO thread, not the main thread.
                        currenciesResult.postValue(ArrayList(it.toList()))
                    }
                }
                ?.catch { OnErrorHandler(3, this@CurrenciesListViewModel, context).invoke(it) }
                ?.collect()
        }
   }

}
