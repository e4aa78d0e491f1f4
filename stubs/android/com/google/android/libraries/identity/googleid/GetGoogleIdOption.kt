/* Stand-in (see androidx.credentials.CredentialManager): asks for a Google ID token for a server client id. */
package com.google.android.libraries.identity.googleid

class GetGoogleIdOption(val serverClientId: String)
