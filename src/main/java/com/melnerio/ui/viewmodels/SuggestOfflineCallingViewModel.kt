/*
 * Holds the state of the offline-call suggestion and loads the suggested number's contact. It does
 * so by running SuggestOfflineCallingTask with this view model, the number and the context.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.ContactRepository
import app.viewmodel.tasks.SuggestOfflineCallingTask
import kotlinx.coroutines.launch

/** The contact of the number offered for an offline call. */
class SuggestOfflineCallingViewModel(
    application: Application,
    val contactRepository: ContactRepository
) : ViewModel() {
    /**
     * Nothing in this class sets it; the task receives this view model.
     */
    val offlineCallingState = MutableLiveData<Any?>()

    /**
     * Runs in viewModelScope, so the task is cancelled when the view model is cleared.
     */
    fun loadContact(context: Context, number: String?) {
        viewModelScope.launch { SuggestOfflineCallingTask(this@SuggestOfflineCallingViewModel, number, context).run() }
    }
}
