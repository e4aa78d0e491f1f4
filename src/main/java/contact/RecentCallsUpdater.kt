/*
 * Runs after a permission request. If the first result is granted, it calls
 * onContactsPermissionGranted on the main thread and relinks saved recent calls whose contactId is
 * "0" to a device contact found by number. Each match rewrites the recent call with the contact's
 * name and id, then updates and reinserts every call log loaded for that call.
 */
package contact

import android.app.Activity
import android.content.pm.PackageManager
import com.melnerio.model.RecentCall
import com.melnerio.ui.contact.ContactsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun updateRecentCalls(
    grantResults: IntArray,
    viewModel: ContactsViewModel,
    activity: Activity
) {
    // An empty result array or a denial ends the function without doing anything.
    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // The permission callback runs in its own coroutine, so the relinking below does not wait
        // for it.
        CoroutineScope(Dispatchers.Main).launch {
            onContactsPermissionGranted(activity)
        }
        val repository = viewModel.repository
        val selectRecentCalls: List<RecentCall> = withContext(Dispatchers.IO) {
            repository.selectRecentCalls()
        }
        if (selectRecentCalls.isNotEmpty()) {
            selectRecentCalls.forEach { recentCall ->
                // Calls from unknown numbers are linked to a contact once one matches
                if (recentCall.contactId == "0") {
                    // A null number is searched as an empty string, and 0L means no contact
                    // matched.
                    val localContactId = repository.findContactId(activity, recentCall.number ?: "")
                    if (localContactId != 0L) {
                        val contactItem = repository.getContactDetailsById(
                            activity,
                            localContactId
                        )
                        // Every field is copied except the name and contactId, which come from the
                        // matched contact.
                        val updatedRecentCall = RecentCall(
                            recentCall.id,
                            recentCall.number,
                            recentCall.formattedNumber,
                            contactItem.name,
                            contactItem.contactId.toString(),
                            recentCall.country,
                            recentCall.flag,
                            recentCall.type,
                            recentCall.date,
                            recentCall.count
                        )
                        // Unlike the loads, this save is not wrapped in the IO dispatcher and runs
                        // in the caller's context.
                        repository.saveRecentCall(updatedRecentCall)
                        val selectCallLogs = withContext(Dispatchers.IO) {
                            repository.loadCallLogs(
                                recentCall.id
                            )
                        }
                        selectCallLogs.forEach { callLog ->
                            callLog.name = updatedRecentCall.name
                            callLog.contactId = contactItem.contactId.toString()
                            // Each insert is a separate fire-and-forget coroutine, so the function
                            // can return before the inserts finish, and they may complete in any
                            // order.
                            CoroutineScope(Dispatchers.IO).launch {
                                repository.insertCallLog(callLog)
                            }
                        }
                    }
                }
            }
        }
    }
}
