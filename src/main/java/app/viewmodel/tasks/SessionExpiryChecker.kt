/*
 * Asks the server for provisioning at most once per ten-second window, publishes whether it
 * reported session_expired, and stores when the next check may run.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.di.SharedPreferencesWriter
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class SessionExpiryChecker(
    private val context: Context,
    private val model: MainActivityViewModel,
    private val methodName: String
) {
    suspend fun check() {
        val dateString: Date
        /**
         * The session is not checked again until the stored time has passed
         */
        val checkedSessionExpired = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getLong("checked_session_expired", 0L)
        val currentTime:Long = System.currentTimeMillis()
        dateString = Date(currentTime)
        val prevSessionExpiredCheckedTime = Date(checkedSessionExpired)
        if (dateString.before(prevSessionExpiredCheckedTime)) {
            return
        }

        val response = model.apiCalls.getProvisioning(context,methodName)
        // Only an Error whose message is exactly session_expired counts; any other response,
        // including success, posts false.
        val sessionExpired = response is ApiCallsRef.Error && response.message == "session_expired"

        model.viewModelScope.launch {
            val expiredPoster = SessionExpiredPoster(model, sessionExpired)
            expiredPoster.post()
        }

        // Example: a check at time T stores T+10000, so a call at T+5000 returns early and one at
        // T+10000 goes ahead.
        val checkedTime = System.currentTimeMillis() + 10000
        CoroutineScope(Dispatchers.IO).launch {
            SharedPreferencesWriter(context, "settings", checkedTime, "checked_session_expired", null).invoke(this, null)
        }
    }
}
