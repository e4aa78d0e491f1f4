/*
 * Shows an error dialog through the view model's manageUi, using two string resources; the context
 * must be an Activity, or the cast throws.
 */
package app.viewmodel.tasks

import android.app.Activity
import android.content.Context
import com.melnerio.R
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel

class AddPinlessErrorTask(
    val viewModel: AddNewPinlessViewModel,
    val context: Context
) {
    suspend fun run() = viewModel.manageUi.showDialog(context as Activity, context.getString(R.string.getting_id), context.getString(R.string.getting_uid_error), null, false, false, null, true, null)
}
