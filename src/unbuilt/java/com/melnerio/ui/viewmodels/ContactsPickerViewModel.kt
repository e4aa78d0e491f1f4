/*
 * Holds a mutable LiveData list of contacts for the picker screen. Repository, ManageNumbers and
 * LogWriter are kept as properties, while ManageContacts is only a constructor argument and is not
 * stored.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import data.Repository
import logging.LogWriter
import javax.inject.Inject

class ContactsPickerViewModel
@Inject
constructor(
    application: Application,
    val repository: Repository,
    val manageNumbers: ManageNumbers,
    contacts: ManageContacts,
    val logger: LogWriter
): AndroidViewModel(application) {

    val contacts = MutableLiveData<ArrayList<ContactClass>>()
}
