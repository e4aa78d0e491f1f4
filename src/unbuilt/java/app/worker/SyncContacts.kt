/*
 * Runs a ContactSync built from the repository on the IO dispatcher and returns its result.
 */
package app.worker

import app.contacts.ContactSync
import com.melnerio.workers.PurchaseTokenRtdb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PurchaseTokenRtdb.syncContacts() = withContext(Dispatchers.IO, ContactSync(repository))
