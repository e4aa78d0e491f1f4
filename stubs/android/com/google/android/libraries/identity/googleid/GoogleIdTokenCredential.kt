/* Stand-in (see androidx.credentials.CredentialManager): a Google account's id and its ID token. */
package com.google.android.libraries.identity.googleid

import androidx.credentials.Credential

class GoogleIdTokenCredential(val id: String, val idToken: String) : Credential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
    }
}
