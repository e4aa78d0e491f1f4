/*
 * Sends a password reset request for an email and reports the outcome through resetResult. The API
 * hands back a nullable flow, which is collected in viewModelScope. Both a missing flow and an
 * error thrown while collecting go to the same OnErrorHandler.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.handlers.OnErrorHandler
import com.melnerio.model.ResultForgotPassword
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.melnerio.retrofit.ApiCallsRef
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.ConnectivityChecker
import app.di.Useful
import javax.inject.Inject
import logging.AppLogger

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    application: Application,
    private val apiCalls: ApiCallsRef,
    private val logger: AppLogger,
    private val networkHelper: ConnectivityChecker,
    private val accountHelper: Useful
) : AndroidViewModel(application) {

    // ─── LiveData ──────────────────────────────────────────────────────

    val resetResult = MutableLiveData<Boolean?>()

    /**
     * Asks the backend to mail a password reset: true when it was sent, false when the backend
     * refused it (an unknown email), null when the request failed.
     */
    fun resetPassword(context: Context, email: String) {
        viewModelScope.launch {
            val result = apiCalls.resetPassword(context, email) as Flow<ResultForgotPassword?>?
            if (result == null) OnErrorHandler(4, this@ForgotPasswordViewModel, context).invoke(IllegalStateException("no answer"))
            // Compares the message by exact string, so a null answer or any other wording sets
            // false. Setting value directly works because viewModelScope collects on the main
            // thread.
            result?.onEach { resetResult.value = it?.message == "successful" }
                ?.catch { OnErrorHandler(4, this@ForgotPasswordViewModel, context).invoke(it) }
                ?.collect()
        }
    }
}
