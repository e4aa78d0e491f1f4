/*
 * Keeps the billing form's state as LiveData and derives lookups from it. A new phone number
 * re-runs a BillingInfoQuery for its country. A new country name chains two queries: the first
 * yields a list of ids, and the second yields the states of the first id.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.viewmodel.tasks.BillingInfoQuery
import com.melnerio.model.CountryCodeClass
import com.melnerio.model.CountryStates
import com.melnerio.managers.ManageCountries
import app.contacts.ContactRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class BillingInfoViewModel @Inject constructor(
    application: Application,
    val repo: ContactRepository,

    countries: ManageCountries
) : AndroidViewModel(application) {

    val billingInfo = MutableLiveData<Any?>()
    val billingError = MutableLiveData<String?>()

    val saveStatus = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()

    // The phone number and country typed in the form; the phone's country, the stored countries
    // and the chosen country's states follow them.
    val phoneNumber = MutableLiveData<String>()
    val country = MutableLiveData<String>()
    val countryForNumber = phoneNumber.switchMap { BillingInfoQuery(this, 1).invoke(it) as LiveData<CountryCodeClass?> }
    /**
     * Observed straight from the repository's DAO, so it does not depend on either form field.
     */
    val countriesAndStates = repo.dao.observeCountriesAndStates()
    /**
     * When the name matches no id, 0L is queried instead. An empty id list therefore still yields
     * a states LiveData.
     */
    val states = country.switchMap { name ->
        (BillingInfoQuery(this, 0).invoke(name) as LiveData<List<Long>>).switchMap { ids ->
            BillingInfoQuery(this, 2).invoke(ids.firstOrNull() ?: 0L) as LiveData<List<CountryStates>>
        }
    }

}
