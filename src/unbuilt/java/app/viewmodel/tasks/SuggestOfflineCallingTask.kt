package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.model.ContactClass
import com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel
import kotlinx.coroutines.launch

class SuggestOfflineCallingTask(
    val viewModel: SuggestOfflineCallingViewModel,
    val phoneNumber: String?,
    val context: Context
) {
    suspend fun run() {
        var contact = viewModel.contactRepository.getContact(context, phoneNumber)
        // Unknown number: build a contact holding only the looked-up name
        if (contact.contactId == 0L) {
            // Reached only when contactId is 0; a null phoneNumber throws NullPointerException
            // here.
            val name = viewModel.contactRepository.getContactName(context, phoneNumber!!)
            contact = ContactClass().apply {
                this.name = name
            }
        }
        // The update runs in its own coroutine, so run returns before it finishes.
        viewModel.viewModelScope.launch { SuggestOfflineCallingUpdateTask(viewModel, contact).run() }
    }
}
