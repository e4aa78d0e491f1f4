/*
 * Loads a contact by id on the IO dispatcher and adds the first of its formatted numbers with "-"
 * placeholder rates. It then publishes the contact to the view model's contactList and asks the
 * view model to load the real rates.
 */
package contact

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.model.ContactClass
import com.melnerio.ui.contact.ContactInfoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactInfoLoader(
   private val contactId: Long,
   private val context: Context,
   private val viewModel: ContactInfoViewModel
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      val contactClass: ContactClass = withContext(Dispatchers.IO) { viewModel.repository.getContactDetailsById(context, contactId) }
      val numbers = contactClass.numbers
      if (numbers != null) {
         // formatNumbers must return at least one entry, since first() throws on an empty list;
         // the entry at index 0 then gets the placeholders.
         val prepared = viewModel.formatNumbers(numbers, context)
         contactClass.addNumber(prepared.first())
         contactClass.numbers!![0].callRate = "-"
         contactClass.numbers!![0].smsRate = "-"
      }

      // viewModelScope runs on the main dispatcher, so the assignment happens there rather than on
      // this coroutine's thread.
      viewModel.viewModelScope.launch { viewModel.contactList.value = contactClass }
      if (contactClass.numbers != null) {
         viewModel.loadRates(contactClass, context)
      }
   }
}
