package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.ConnectivityChecker
import app.di.EmailValidator
import javax.inject.Inject
import logging.AppLogger

/**
 * Hilt supplies the API, logger, connectivity and email helpers. resetResult is nullable, so
 * observers must handle null as well as true and false.
 */
@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    application: Application,
    private val apiCalls: ApiCallsRef,
    private val logger: AppLogger,
    private val networkHelper: ConnectivityChecker,
    private val accountHelper: EmailValidator
) : AndroidViewModel(application) {

    // ─── LiveData ──────────────────────────────────────────────────────

    val resetResult = MutableLiveData<Boolean?>()
}
