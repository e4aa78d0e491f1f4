/*
 * Posts with setValue on construction, so it must be built on the main thread.
 */
package app.viewmodel.tasks

import android.content.Context
import com.melnerio.ui.viewmodels.ForgotPasswordViewModel

/** A reset request that failed on its way: the screen gets a null result (the general error). */
class ResetPasswordErrorTask(viewModel: ForgotPasswordViewModel, context: Context) {
    init {
        viewModel.resetResult.value = null
    }
}
