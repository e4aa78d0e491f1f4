/*
 * Exposes one untyped LiveData, dialResult, and the contact repository, with the country manager
 * kept private.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.managers.ManageCountries
import app.contacts.ContactRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DialPadViewModel @Inject constructor(
    application: Application,
    val repo: ContactRepository,
    private val countries: ManageCountries
) : AndroidViewModel(application) {

    /**
     * Typed Any?, so observers must cast what they receive.
     */
    val dialResult = MutableLiveData<Any?>()
}
