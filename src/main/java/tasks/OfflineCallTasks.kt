/*
 * Offline-calling data access that goes through the view model's repository: reading speed dials,
 * and saving a call-log entry as a suspendable task.
 */
package tasks

import com.melnerio.model.ContactClass
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.viewmodels.OfflineCallingConfirmationViewModel
import android.content.Context

/** The stored speed dials. */
fun loadSpeedDialList(viewModel: OfflineCallingConfirmationViewModel): List<SpeedDialClass>? =
    viewModel.repository.dao.getAllSpeedDials()

/** Saves an outgoing offline call, placed through accessNumber, in the call log. */
class SaveNewCallLogTask(
    val contact: ContactClass,
    val viewModel: OfflineCallingConfirmationViewModel,
    val number: String,
    val context: Context,
    val callId: String?,
    val type: Int,
    val date: Long,
    val creditUsed: Int,
    val accessNumber: String
) {
    // Passes the fields on in saveCallLog's own argument order, with the contact reduced to its
    // name; being suspend, it must run inside a coroutine.
    suspend fun run() = viewModel.repository.saveCallLog(number, contact.name, callId, type, date, creditUsed, context, accessNumber)
}
