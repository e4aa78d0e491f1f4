/*
 * Publishes the session-expired flag with postValue, which may be called from any thread.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.MainActivityViewModel

class SessionExpiredPoster(
    private val model: MainActivityViewModel,
    private val expired: Boolean
) {
    fun post() {
        model.provisioningState.postValue(expired)
    }
}
