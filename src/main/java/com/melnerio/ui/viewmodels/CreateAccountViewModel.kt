package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.handlers.OnErrorHandler
import app.viewmodel.tasks.CreateAccountHandler
import com.melnerio.model.RequestGeneral
import com.melnerio.model.ResultCreateAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.melnerio.managers.ManageCurrencies
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.Useful
import javax.inject.Inject
import logging.AppLogger

/**
 * Hilt supplies the API, currency, logger and email helpers.
 */
@HiltViewModel
class CreateAccountViewModel @Inject constructor(
    application: Application,
    val apiCalls: ApiCallsRef,
    private val manageCurrencies: ManageCurrencies,
    val logger: AppLogger,
    private val accountHelper: Useful
) : AndroidViewModel(application) {

    // ─── LiveData ──────────────────────────────────────────────────────

    val createResult = MutableLiveData<Any?>()
    val createError = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
    val status = MutableLiveData<String?>()
    val message = MutableLiveData<String?>()
    /**
     * createResult and validation are typed Any?, so observers must cast what they receive.
     */
    val validation = MutableLiveData<Any?>()
    val navigation = MutableLiveData<String?>()
    /** The password meter's score, 0 to 4. */
    val strengthState = MutableLiveData<Int>()

    /**
     * Sends the new account to the backend. Its answer goes through CreateAccountHandler to
     * createResult; a request that could not be sent counts as a failure without a result.
     */
    fun createAccount(context: Context, request: RequestGeneral) {
        viewModelScope.launch {
            val result = apiCalls.createAccountRequest(request, context) as Flow<ResultCreateAccount?>?
            if (result == null) CreateAccountHandler(context, this@CreateAccountViewModel).run(null)
            result?.onEach { CreateAccountHandler(context, this@CreateAccountViewModel).run(it) }
                ?.catch { OnErrorHandler(2, this@CreateAccountViewModel, context).invoke(it) }
                ?.collect()
        }
    }

}
