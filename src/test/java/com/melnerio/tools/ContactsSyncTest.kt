/*
 * Calls the contacts sync adapter and the account authenticator through their binder interfaces,
 * as the system would. A ContentProvider registered under the contacts authority serves three rows
 * and records every delete and insert, so the tests can count what a sync writes. syncAsTheSystem
 * binds SyncService, makes the binder call appear to come from the system uid, starts a sync and
 * waits on a latch until onFinished. The tests cover a signed-in user's account with automatic
 * sync turned on, a sync without WRITE_CONTACTS that writes nothing, and an authenticator that
 * refuses addAccount.
 */
package com.melnerio.tools

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.ContactsContract
import org.robolectric.RuntimeEnvironment
import com.melnerio.signedInUser
import com.melnerio.ui.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContactsSyncTest {
    /** The device's contacts: three phone rows, and what the sync writes back. */
    class Contacts : ContentProvider() {
        /**
         * Collects the selection arguments of every delete, in call order.
         */
        val deleted = ArrayList<String>()
        /**
         * Collects every inserted row, so tests can check rows by index.
         */
        val inserted = ArrayList<ContentValues>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("display_name", "data1", "data2")).apply {
                addRow(arrayOf("Ann", "+1 415 555 0100", 2))
                addRow(arrayOf("Bob", "+44 20 7946 0000", 1))
                // This row's data1 is not a phone number, so the sync must skip it.
                addRow(arrayOf("Note", "call me", 2))
            }
        /**
         * Records the arguments instead of deleting anything, and reports 0 rows removed.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int { deleted += args!!.toList(); return 0 }
        /**
         * Appending the running count gives each insert its own uri.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri { inserted += values!!; return Uri.withAppendedPath(uri, inserted.size.toString()) }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /**
     * The default account is used when a test has not signed anyone in.
     */
    private fun syncAsTheSystem(account: Account = Account("MelneRio", "com.melnerio.account")): Contacts {
        // Registering under ContactsContract.AUTHORITY sends the sync's contacts reads and writes
        // to this provider.
        val contacts = Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val service = Robolectric.buildService(SyncService::class.java).create().get()
        // Binding with the SyncAdapter action returns the adapter's binder, which the stub turns
        // into an ISyncAdapter.
        val adapter = ISyncAdapter.Stub.asInterface(service.onBind(Intent("android.content.SyncAdapter")))
        val done = CountDownLatch(1)
        // The next binder call then appears to come from the system uid.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        adapter.startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = done.countDown()
        }, ContactsContract.AUTHORITY, account, Bundle())
        // Fails the test if the sync has not finished within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return contacts
    }

    @Test
    fun theSignedInUsersAccountSyncsAndTheSyncRebuildsItFromThePhoneNumbers() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_CONTACTS)
        val backend = signedInUser()
        // Starting MainActivity for the signed-in user creates the account checked below and turns
        // on its automatic sync.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val account = AccountManager.get(backend.app).getAccountsByType("com.melnerio.account").single()
        assertTrue(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY))
        val contacts = syncAsTheSystem(account)
        // The sync first deletes by the account's name and type, recorded as those two arguments.
        assertEquals(listOf("MelneRio", "com.melnerio.account"), contacts.deleted)
        // Two phone numbers, four rows each; the row that is no number is skipped.
        assertEquals(8, contacts.inserted.size)
        // Row 0 opens the first contact and names the account type.
        assertEquals("com.melnerio.account", contacts.inserted[0].getAsString("account_type"))
        assertEquals("Ann", contacts.inserted[1].getAsString("data1"))
        // Row 7 is the last row of the second number and holds the call action text with that
        // number.
        assertEquals("Voice Call +44 20 7946 0000", contacts.inserted[7].getAsString("data3"))
        val events = FirebaseAnalytics.getInstance(contacts.context!!).events
        // The last analytics event recorded is the sync's duration.
        assertEquals("ContactsSyncDuration", events.last().key)
        // This class has no @After, so the backend is stopped here.
        backend.stop()
    }

    @Test
    fun withoutTheContactsPermissionTheSyncWritesNothing() {
        shadowOf(RuntimeEnvironment.getApplication())
            .denyPermissions(Manifest.permission.WRITE_CONTACTS)
        val contacts = syncAsTheSystem()
        assertTrue(contacts.deleted.isEmpty())
        // Without the permission, nothing at all is deleted or inserted.
        assertTrue(contacts.inserted.isEmpty())
    }

    @Test
    fun theAuthenticatorRefusesToAddAnotherAccount() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions("android.permission.ACCOUNT_MANAGER")
        val service = Robolectric.buildService(AuthenticatorService::class.java).create().get()
        val authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
        var answer: Bundle? = null
        authenticator.addAccount(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: Bundle) { answer = result }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String) {}
        }, "com.melnerio.account", null, null, Bundle())
        // The answer carries an error code and message instead of a new account.
        assertEquals(1, answer!!.getInt(AccountManager.KEY_ERROR_CODE))
        assertEquals("The app adds its account itself", answer!!.getString(AccountManager.KEY_ERROR_MESSAGE))
    }
}
