/* Stand-in (see CredentialManager): the credential a request returned. */
package androidx.credentials

class GetCredentialResponse(val credential: Credential)
