/*
 * Fetches countries and states through apiCallsRef only when the local country count, read on the
 * IO dispatcher, is zero or less.
 */
package app.worker

import android.util.Log
import com.melnerio.workers.ApiCallsWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ApiCallsWorker.refreshCountriesIfEmpty() {
    val count = withContext(Dispatchers.IO) {
        repository.dao.countCountriesData()
    }
    if (count <= 0) {
        apiCallsRef.getCountriesAndStates(context)
        Log.d(
            "ApiCallsWorker",
            "doWork: Get Countries and States called from WORKER!"
        )
    }
}
