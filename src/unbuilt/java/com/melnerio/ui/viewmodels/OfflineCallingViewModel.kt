/*
 * Holds an offline-calling manager, repository, logger, API and number helpers, plus one callState
 * LiveData, and has no methods of its own.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.retrofit.ApiCallsRef
import app.contacts.ContactRepository
import logging.AppLogger

class OfflineCallingViewModel(
    application: Application,
    val offlineCallsManager: ManageOfflineCalls,
    val repository: ContactRepository,
    val logger: AppLogger,
    val apiCalls: ApiCallsRef,
    val numberManager: ManageNumbers
) : ViewModel() {
    /**
     * Typed as non-null Any, unlike most state fields in these view models.
     */
    val callState = MutableLiveData<Any>()
}
