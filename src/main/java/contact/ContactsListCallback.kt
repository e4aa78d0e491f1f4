/*
 * Receives results for the contacts screen, and caseIndex decides how to read the single argument:
 * 0 treats it as a list of contacts to display, and any other value treats it as a permission
 * result. Both casts are unchecked, so an argument of the wrong type throws.
 */
package contact

import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import com.melnerio.model.ContactClass
import com.melnerio.ui.contact.ContactsList
import com.melnerio.ui.contact.ContactsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class ContactsListCallback(
    val contactsList: ContactsList,
    val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(retrievedList: Any?) {
        when (caseIndex) {
            0 -> {
                // An argument that is not this list type fails at this cast, or later when its
                // elements are read.
                val localList = retrievedList as ArrayList<ContactClass>
                Log.d("ContactsList", "getContactList: Contacts Triggered!")
                // An empty list leaves the progress bar and the current display untouched.
                if (localList.isNotEmpty()) {
                    val currentTime = System.currentTimeMillis()

                    Log.d(
                        "ContactsList",
                        "onViewCreated: Contacts retrieved here ${currentTime - contactsList.startTime} "
                    )

                    contactsList.displayContacts(localList)
                    contactsList.progressBarRL.visibility = View.INVISIBLE

                    // The full list is always shown first. Search text then hides the side index
                    // and records why; with no text, existing search results replace the full list
                    // with filteredContacts.
                    if (contactsList.inputSearchET.text.isNotEmpty()) {
                        contactsList.sideIndexLL.visibility = View.GONE
                        contactsList.sideIndexHiddenBy = "input_search_listener"
                    } else if (contactsList.searchResults.size > 0) {
                        contactsList.displayContacts(contactsList.filteredContacts)
                    }


                    Log.d(
                        "ContactsList",
                        "Contacts total time to display : ${System.currentTimeMillis() - contactsList.startTime} "
                    )
                }
            }
            else -> {
                // A null or non-Boolean argument throws at this cast.
                val permissionGranted = retrievedList as Boolean
                if (permissionGranted) {
                    Log.d("ContactsList", "onViewCreated: Contacts permission granted!")
                    contactsList.rationaleRL.visibility = View.GONE
                    val contactViewModel =
                        contactsList.contactsViewModel.value as ContactsViewModel
                    val context = contactsList.requireContext()
                    // Contacts load on the IO dispatcher, and LiveData.value is then set through
                    // viewModelScope, because setting value must happen on the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        val contactList = contactViewModel.repository.getFullContactsList(context)
                        contactViewModel.viewModelScope.launch {
                            contactViewModel.contactsLiveData.value = contactList
                        }
                    }
                    // This runs right after the launch and does not wait for the contacts to
                    // finish loading.
                    contactsList.refreshList("contactsList")
                } else {
                    contactsList.rationaleRL.visibility =
                        View.VISIBLE
                }
            }
        }
    }
}
