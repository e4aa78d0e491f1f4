/*
 * Sends a one-time password to a phone number by running SendOneTimePasswordTask with this
 * ViewModel, which gives the task access to oneTimePasswordState and the injected API and logger.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.tasks.SendOneTimePasswordTask
import com.melnerio.retrofit.ApiCallsRef
import app.di.Useful
import kotlinx.coroutines.launch
import logging.AppLogger

class SendOneTimePasswordViewModel(
    application: Application,
    val apiCalls: ApiCallsRef,
    val userRepository: Useful,
    val logger: AppLogger
) : ViewModel() {
    val oneTimePasswordState = MutableLiveData<Any?>()

    fun sendOneTimePasswordToUser(context: Context, number: String) {
        // viewModelScope cancels the task when the ViewModel is cleared and runs it on the main
        // dispatcher unless the task switches.
        viewModelScope.launch { SendOneTimePasswordTask(this@SendOneTimePasswordViewModel, context, number).run() }
    }
}
