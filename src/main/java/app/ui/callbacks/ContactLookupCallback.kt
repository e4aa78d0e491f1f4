/*
 * Receives a lookup result for the offline-calling confirmation screen, with kind choosing how to
 * read it. Kind 0 treats it as a contact list and updates speed dials for number on an IO
 * coroutine. Any other kind treats it as one contact, fills the name and number labels and loads
 * the photo when the id is positive.
 */
package app.ui.callbacks

import com.melnerio.managers.ManageContacts
import com.melnerio.model.ContactClass
import com.melnerio.ui.OfflineCallingConfirmation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactLookupCallback(
    private val context: OfflineCallingConfirmation,
    private val number: String?,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val contacts = value as List<*>?
                val viewModel = context.viewModel()
                // The list and number are non-null asserted here, before the coroutine starts, so
                // a null throws on the caller's thread.
                val contactList = contacts!!
                val allSpeedDials = context.allSpeedDials
                val phoneNumber = number!!
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel.updateSpeedDial(phoneNumber, context, allSpeedDials, contactList)
                }
            }
            else -> {
                val contact = value as ContactClass?
                if (contact != null) {
                    context.contact = contact
                    if (contact.contactId > 0L) {
                        // Reading the injected manager fails fast if it was never injected
                        context.contactsManager
                        ManageContacts.loadContactPhoto(contact.contactId, context.avatarImg, true)
                    }
                    context.nameTV.text = contact.name
                    context.numberTV.text = number
                }
            }
        }
    }
}
