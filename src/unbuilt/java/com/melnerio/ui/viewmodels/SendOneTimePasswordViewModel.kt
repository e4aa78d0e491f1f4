package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.retrofit.ApiCallsRef
import app.di.EmailValidator
import logging.AppLogger

class SendOneTimePasswordViewModel(
    application: Application,
    val apiCalls: ApiCallsRef,
    val userRepository: EmailValidator,
    val logger: AppLogger
) : ViewModel() {
    /**
     * The only state here. The application argument is not kept as a property.
     */
    val oneTimePasswordState = MutableLiveData<Any?>()
}
