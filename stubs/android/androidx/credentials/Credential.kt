/* Stand-in (see CredentialManager): a credential of some type. */
package androidx.credentials

open class Credential(val type: String)
