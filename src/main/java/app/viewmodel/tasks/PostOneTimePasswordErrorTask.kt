/*
 * Marks the one-time-password state as failed, pairing false with the localized one-time-password
 * error message.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.R
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel

fun postOneTimePasswordError(viewModel: SendOneTimePasswordViewModel, context: Context) {
    viewModel.oneTimePasswordState.value = Pair(false, context.getString(R.string.error_one_time_password))
}
