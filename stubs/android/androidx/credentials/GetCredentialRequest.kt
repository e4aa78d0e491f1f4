/* Stand-in (see CredentialManager): the options of a credential request. */
package androidx.credentials

class GetCredentialRequest(val credentialOptions: List<Any>)
