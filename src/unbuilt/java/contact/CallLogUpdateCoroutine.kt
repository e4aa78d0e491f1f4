/*
 * Relinks saved recent calls whose contactId is "0" to a device contact found by number, with no
 * permission check or callback. Each match is saved with the contact's name and id, and each call
 * log loaded for that call gets the same name and id and is reinserted.
 */
package contact

import android.app.Activity
import com.melnerio.model.RecentCall
import com.melnerio.ui.contact.ContactsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun linkRecentCallsToContacts(
    contactViewModel: ContactsViewModel,
    activity: Activity
) {
    val repository = contactViewModel.repository
    val selectRecentCallsList: List<RecentCall> =
        withContext(Dispatchers.IO) { repository.selectRecentCalls() }
    if (selectRecentCallsList.isNotEmpty()) {
        selectRecentCallsList.forEach { recentCall ->
            // Calls from unknown numbers are linked to a contact once one matches
            if (recentCall.contactId == "0") {
                // The number is passed as it is, with no empty-string default for null.
                val localContactId: Long = repository.findContactId(activity, recentCall.number)
                if (localContactId != 0L) {
                    val contactItem = repository.getContactDetailsById(
                        activity,
                        localContactId
                    )
                    // The constructor arguments follow this RecentCall's order, with date second;
                    // only contactName and contactId change.
                    val updatedRecentCall = RecentCall(
                        recentCall.id,
                        recentCall.date,
                        recentCall.number,
                        contactItem.name,
                        contactItem.contactId.toString(),
                        recentCall.callType,
                        recentCall.duration,
                        recentCall.cost,
                        recentCall.timestamp,
                        recentCall.status
                    )
                    // The save runs in the caller's context, while loading call logs switches to
                    // the IO dispatcher.
                    repository.saveRecentCall(updatedRecentCall)
                    val selectCallLogs = withContext(Dispatchers.IO) { repository.loadCallLogs(
                        recentCall.id
                    )
                    }
                    // Each reinsertion is launched separately, so it may still be running after
                    // this function returns.
                    selectCallLogs.forEach { callLog ->
                        callLog.contactName = updatedRecentCall.contactName
                        callLog.contactId = contactItem.contactId.toString()
                        CoroutineScope(Dispatchers.IO).launch {
                            repository.insertCallLog(callLog)
                        }
                    }
                }
            }
        }
    }
}
