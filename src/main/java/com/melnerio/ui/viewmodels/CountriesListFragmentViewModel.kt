/*
 * Exposes a LiveData list of countries, where both the list and its entries may be null, next to
 * the injected contact repository.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.model.CountryCodeClass
import app.contacts.ContactRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CountriesListFragmentViewModel @Inject constructor(
    application: Application,
    val repository: ContactRepository
) : AndroidViewModel(application) {

    val countries = MutableLiveData<List<CountryCodeClass?>?>()


}
