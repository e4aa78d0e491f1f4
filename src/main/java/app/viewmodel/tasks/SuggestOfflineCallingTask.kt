/*
 * Finds the contact for a phone number, falling back to a name-only contact from the speed-dial
 * lookup, and publishes it through postOfflineCalling from the view model's scope.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.model.ContactClass
import com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class SuggestOfflineCallingTask(
    val viewModel: SuggestOfflineCallingViewModel,
    val phoneNumber: String?,
    val context: Context
) {
    suspend fun run() {
        var contact = viewModel.contactRepository.getContactByNumber(context, phoneNumber.orEmpty())
        // Unknown number: build a contact holding only its speed-dial name
        if (contact.contactId == 0L) {
            // A null phoneNumber is looked up as an empty string above; if that lookup also gives
            // contactId 0, this !! throws.
            val name = viewModel.contactRepository.findSpeedDialContact(context, phoneNumber!!)
            contact = ContactClass().apply {
                this.name = name
            }
        }
        // Publishing is launched, not awaited, so run returns before the contact is posted.
        viewModel.viewModelScope.launch { SuggestOfflineCallingUpdateTask(viewModel, contact).run() }
    }
}

/** Publishes the contact to offlineCallingState. */
class SuggestOfflineCallingUpdateTask(val viewModel: SuggestOfflineCallingViewModel, val contact: ContactClass) {
    /**
     * The contact is wrapped in a Ref.ObjectRef because postOfflineCalling takes one.
     */
    fun run() = postOfflineCalling(viewModel, Ref.ObjectRef<ContactClass>().also { it.element = contact })
}
