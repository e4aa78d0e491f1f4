package app.handlers

import android.content.Context
import androidx.credentials.exceptions.GetCredentialException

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
            // failures to obtain a credential are ignored
        }
    }
}
