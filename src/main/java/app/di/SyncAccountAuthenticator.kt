/*
 * Implements an account authenticator for the sync account that refuses to add accounts and gives
 * no direct answer to most other requests. addAccount returns an error Bundle and shows a toast on
 * the main thread. The credential, token, label and feature methods all return null. Account
 * removal logs a tracking event and then returns the base class's answer. The tracker is resolved
 * from the service locator during construction, so the entry point must be available by then.
 */
package app.di

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.NetworkErrorException
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.melnerio.R
import locator.ServiceLocator
import ui.adapters.SyncComponent

class SyncAccountAuthenticator(receivedContext: Context) : AbstractAccountAuthenticator(receivedContext) {

    val context: Context = receivedContext

    /**
     * Bound to the main looper so that addAccount can show its toast from whichever thread calls
     * the authenticator.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Resolved eagerly at construction; the entry point is cast to AppComponent, so construction
     * throws ClassCastException if the locator returns another type.
     */
    private val tracker = (ServiceLocator.getEntryPoint(
        context,
        SyncComponent::class.java
    ) as AppComponent).provideGtmUtils()
    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? {
        return null
    }

    override fun addAccount(
        response: AccountAuthenticatorResponse,
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle
    ): Bundle? {
        // return a Bundle error
        val errorMessage  = context.getString(R.string.no_need_to_add_account)
        // The toast is posted to the main looper inside a second post, so it shows only after the
        // messages already queued there have run.
        mainHandler.post(Runnable {
            mainHandler.post(Runnable {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            })
        })

        // Returns error code 1 and the localized message to AccountManager instead of an account,
        // so the caller sees the add as failed.
        val result = Bundle()
        result.putInt(AccountManager.KEY_ERROR_CODE, 1)
        result.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage)
        return result
    }



    override fun confirmCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        options: Bundle
    ): Bundle? {
        return null
    }



    override fun getAuthToken(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle
    ): Bundle? {
        return null
    }

    override fun getAuthTokenLabel(authTokenType: String): String? {
        return null
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle
    ): Bundle? {
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse,
        account: Account,
        features: Array<out String>
    ): Bundle? {
        return null
    }

    @Throws(NetworkErrorException::class)
    override fun getAccountRemovalAllowed(
        response: AccountAuthenticatorResponse,
        account: Account
    ): Bundle {
        // Logs the event before the base class's answer is computed, so every removal request is
        // recorded whatever that answer is.
        tracker.logEvent(context, "ContactsSyncAccRemoved")
        val result = super.getAccountRemovalAllowed(response, account)
        return result
    }
}
