package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.ManageUI
import com.melnerio.model.CountryCodeClass
import com.melnerio.retrofit.ApiCallsRef
import app.contacts.ContactRepository
import app.viewmodel.tasks.AddPinlessValueJob
import app.viewmodel.tasks.PinlessNumberJob
import app.viewmodel.tasks.PinlessNumberSaver
import app.viewmodel.tasks.PinlessSetFalseJob
import app.viewmodel.tasks.PinlessSetTrueJob
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.ConnectivityChecker
import app.di.Useful
import analytics.GtmUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Hilt builds this view model and supplies every constructor dependency. AddNewPinlessHandler
 * shows each LiveData on the screen.
 */
@HiltViewModel
class AddNewPinlessViewModel @Inject constructor(
    application: Application,
    val apiCalls: ApiCallsRef,
    val repository: ContactRepository,
    val manageNumbers: ManageNumbers,
    val connectivityChecker: ConnectivityChecker,
    val manageOfflineCalls: ManageOfflineCalls,
    val gtmUtils: GtmUtils,
    useful: Useful,
    val manageUi: ManageUI,
    val logger: AppLogger
) : AndroidViewModel(application) {

    /**
     * These are exposed as MutableLiveData, so any holder of the view model can post values, not
     * just this class.
     */
    val addResult = MutableLiveData<CountryCodeClass?>()
    val addError = MutableLiveData<String?>()
    val status = MutableLiveData<Int?>()
    @JvmField val message = MutableLiveData<Pair<Boolean, String>>()
    @JvmField val loading = MutableLiveData<Boolean>()
    @JvmField val numberValue = MutableLiveData<String?>()
    @JvmField val numberCheck = MutableLiveData<Boolean>()
    val saveEnabled = MutableLiveData<Boolean>()

    /** The typed number in its dialling form, written back to the field. */
    fun addPinlessNumberValue(number: String?) {
        AddPinlessValueJob(this, number, null).invoke(viewModelScope, null)
    }

    /** The country of the typed number, whose flag the screen shows. */
    suspend fun postPinlessResult(number: String) = app.viewmodel.tasks.postPinlessResult(this, number)

    /** Saving is offered once the field holds digits. */
    fun addNumberToPinlessList(number: String) {
        saveEnabled.value = manageNumbers.normalizeNumber(number).isNotEmpty()
    }

    /** Checks the number, then sends a valid one to the server with the spinner shown. */
    fun savePinlessNumber(context: Context, number: String) {
        viewModelScope.launch {
            PinlessNumberJob(this@AddNewPinlessViewModel, number, null).invoke(this, null)
            if (numberCheck.value != true) return@launch
            PinlessSetTrueJob(this@AddNewPinlessViewModel, null).invoke(this, null)
            PinlessNumberSaver(this@AddNewPinlessViewModel, number, context).save(this)
            PinlessSetFalseJob(this@AddNewPinlessViewModel, null).invoke(this, null)
        }
    }
}
