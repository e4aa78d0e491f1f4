package com.melnerio.ui.contact

import android.app.Application
import androidx.lifecycle.M_2
import androidx.lifecycle.ViewModel
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import app.contacts.ContactRepository

/**
 * manageNumbers is only a constructor parameter and is not kept as a property.
 */
class ContactsViewModel(
    val application: Application,
    val repository: ContactRepository,
    manageNumbers: ManageNumbers
) :
    ViewModel() {

    val contactsLiveData = M_2<ArrayList<ContactClass>>()
    val ratesLiveData = M_2<ArrayList<ContactClass>>()

}
