/*
 * Three ways the create-account screen learns the outcome, all through createResult: the two
 * handlers post when run is called, and the error handler posts as soon as it is constructed.
 * setValue needs the main thread. A failure with no result and a request error both arrive as
 * Pair(false, null).
 */
package app.viewmodel.tasks

import com.melnerio.model.ResultCreateAccount
import com.melnerio.ui.viewmodels.CreateAccountViewModel

/** Posts a created account to the screen: Pair(true, result). */
internal class CreateAccountSuccessHandler(
    private val viewModel: CreateAccountViewModel,
    private val response: ResultCreateAccount,
) {
    fun run() {
        viewModel.createResult.value = Pair(true, response)
    }
}

/** Posts a refused account to the screen: Pair(false, result), the result null when none came. */
internal class CreateAccountFailureHandler(
    private val viewModel: CreateAccountViewModel,
    private val response: ResultCreateAccount?,
) {
    fun run() {
        viewModel.createResult.value = Pair(false, response)
    }
}

/** A create-account request that failed on its way: the screen gets a failure without a result. */
class AccountCreationErrorHandler(viewModel: CreateAccountViewModel, error: Throwable) {
    init {
        viewModel.createResult.value = Pair(false, null)
    }
}
