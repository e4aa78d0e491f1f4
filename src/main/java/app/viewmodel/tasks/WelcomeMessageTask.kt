/*
 * Sets pairState to the message paired with null; a null message throws.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.WelcomeViewModel

class WelcomeMessageTask(
    val viewModel: WelcomeViewModel,
    val message: String?
) {
    suspend fun run() = viewModel.pairState.setValue(Pair(message!!, null))
}
