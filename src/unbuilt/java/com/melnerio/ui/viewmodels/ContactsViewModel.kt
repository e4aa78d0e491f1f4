/*
 * Keeps a mutable LiveData list of contacts next to injected repository and number-manager
 * properties; as an AndroidViewModel it receives the Application.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactClass
import data.Repository
import javax.inject.Inject

class ContactsViewModel @Inject constructor(
    application: Application,
    val repository: Repository,
    val manageNumbers: ManageNumbers
): AndroidViewModel(application) {

    val contacts = MutableLiveData<ArrayList<ContactClass>>()
}
