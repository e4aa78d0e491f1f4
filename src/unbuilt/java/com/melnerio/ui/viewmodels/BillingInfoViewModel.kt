package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.managers.ManageCountries
import app.contacts.ContactRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt builds this view model. repo is public, so callers can reach the repository through it.
 */
@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class BillingInfoViewModel @Inject constructor(
    application: Application,
    val repo: ContactRepository,

    countries: ManageCountries
) : AndroidViewModel(application) {

    /**
     * Typed Any?, so observers must cast what they receive and handle null.
     */
    val billingInfo = MutableLiveData<Any?>()
    val billingError = MutableLiveData<String?>()

    val saveStatus = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()

}
