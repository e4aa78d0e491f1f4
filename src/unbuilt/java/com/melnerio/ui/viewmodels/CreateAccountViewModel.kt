package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.managers.ManageCurrencies
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.EmailValidator
import javax.inject.Inject
import logging.AppLogger

/**
 * Hilt supplies the API, currency, logger and email helpers. The shown code only exposes LiveData
 * state.
 */
@HiltViewModel
class CreateAccountViewModel @Inject constructor(
    application: Application,
    private val apiCalls: ApiCallsRef,
    private val manageCurrencies: ManageCurrencies,
    private val logger: AppLogger,
    private val accountHelper: EmailValidator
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

}
