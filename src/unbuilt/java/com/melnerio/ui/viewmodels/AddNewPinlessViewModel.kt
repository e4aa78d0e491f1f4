package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.ManageUI
import com.melnerio.retrofit.ApiCallsRef
import app.contacts.ContactRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.ConnectivityChecker
import app.di.EmailValidator
import analytics.GtmUtils
import javax.inject.Inject
import logging.AppLogger

/**
 * Hilt builds this view model and supplies every constructor dependency. The shown code only holds
 * LiveData state.
 */
@HiltViewModel
class AddNewPinlessViewModel @Inject constructor(
    application: Application,
    private val apiCalls: ApiCallsRef,
    val repository: ContactRepository,
    val manageNumbers: ManageNumbers,
    private val pinlessService: ConnectivityChecker,
    private val manageOfflineCalls: ManageOfflineCalls,
    private val dataStore: GtmUtils,
    emailValidator: EmailValidator,
    private val manageUi: ManageUI,
    private val logger: AppLogger
) : AndroidViewModel(application) {

    /**
     * These are exposed as MutableLiveData, so any holder of the view model can post values, not
     * just this class.
     */
    val addResult = MutableLiveData<Boolean>()
    val addError = MutableLiveData<String?>()
    val status = MutableLiveData<String?>()
    val message = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
}
