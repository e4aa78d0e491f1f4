package app.ui.callbacks

import app.contacts.AccountFetchJob
import com.melnerio.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [AccountFetchJob] for the main activity's repository on the IO dispatcher.
 */
class AccountDataPrefetcher(private val activity: MainActivity) {

    /**
     * AccountFetchJob is the block run on the IO dispatcher. The view model and repository are
     * looked up on the caller's thread before the switch.
     */
    suspend fun prefetch() = withContext(Dispatchers.IO, AccountFetchJob(with(activity) { viewModel() }.repository))
}
