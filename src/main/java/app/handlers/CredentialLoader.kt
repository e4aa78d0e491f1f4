package app.handlers

import android.content.Context
import androidx.credentials.exceptions.GetCredentialException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests a credential with the activity's request and passes it to handleCredential. Exceptions
 * other than GetCredentialException still propagate.
 */
class CredentialLoader(private val activity: LoginActivity, private val context: Context) {
    suspend fun load() {
        try {
            val credentialResponse = activity.credentialManager.getCredential(context, activity.request)
            activity.handleCredential(credentialResponse)
        } catch (e: GetCredentialException) {
            // No credential (no Google account): the login attempt ends and its progress goes.
            withContext(Dispatchers.Main) { activity.hideProgress() }
        }
    }
}
