/*
 * Loads the purchase token from the Welcome view model's contact repository on the IO dispatcher
 * and returns it untyped.
 */
package app.ui.callbacks

import com.melnerio.ui.Welcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun welcomeLoadJob(welcome: Welcome): Any {

    val repository = welcome.viewModel.contactRepository
    return withContext(Dispatchers.IO) { repository.loadPurchaseToken() }
}
