package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactRepository
import app.di.EmailValidator
import app.viewmodel.tasks.SubscriptionsFetcher
import com.melnerio.retrofit.ApiCallsRef
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * The welcome screen's state: pairState carries (status, order id) from the subscriptions and
 * orders answer; the screen goes on from it.
 */
class WelcomeViewModel(
    application: Application,
    val apiCalls: ApiCallsRef,
    val repository: EmailValidator,
    val logger: AppLogger,
    val contactRepository: ContactRepository
) : AndroidViewModel(application) {
    val pairState = MutableLiveData<Any?>()

    /** Asks the backend for the account's subscriptions and orders, with the stored session. */
    fun loadData(context: Context) {
        viewModelScope.launch { SubscriptionsFetcher(this@WelcomeViewModel, "", context).fetch() }
    }
}
