/* Stand-in (see androidx.credentials.CredentialManager): a credential request that failed. */
package androidx.credentials.exceptions

open class GetCredentialException(message: String) : Exception(message)

/** No credential could be offered (for Google sign-in: no Google account on the device). */
class NoCredentialException(message: String) : GetCredentialException(message)
