/*
 * Stand-in for the Credential Manager's Google sign-in (androidx.credentials with Google ID
 * tokens), which needs Play services. It signs in with the first Google account on the device
 * (AccountManager type "com.google"): the credential carries the account name as its id and an ID
 * token derived from the account and the server client id. With no Google account it throws
 * NoCredentialException.
 */
package androidx.credentials

import android.accounts.AccountManager
import android.content.Context
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.MessageDigest

/**
 * Unlike Google's ID token, which is a signed JWT, the token here is the lowercase hex SHA-256 of
 * "name|clientId".
 */
class CredentialManager private constructor() {
    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = CredentialManager()
    }

    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val account = AccountManager.get(context).getAccountsByType("com.google").firstOrNull()
            ?: throw NoCredentialException("No Google account on this device")
        val clientId = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()?.serverClientId ?: ""
        val digest = MessageDigest.getInstance("SHA-256").digest("${account.name}|$clientId".toByteArray())
        return GetCredentialResponse(GoogleIdTokenCredential(account.name, digest.joinToString("") { "%02x".format(it) }))
    }
}
