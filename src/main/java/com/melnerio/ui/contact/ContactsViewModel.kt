/*
 * Holds two observable lists of contacts, one for contacts and one for rates. Nothing here fills
 * them, and the application and repository are exposed as public fields.
 */
package com.melnerio.ui.contact

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import app.contacts.ContactRepository

class ContactsViewModel(
    val application: Application,
    val repository: ContactRepository,
    manageNumbers: ManageNumbers
) :
    ViewModel() {

    val contactsLiveData = MutableLiveData<ArrayList<ContactClass>>()
    val ratesLiveData = MutableLiveData<ArrayList<ContactClass>>()

}
