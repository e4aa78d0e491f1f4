/*
 * Rebuilds this app's sync account in the device contacts from the phone's own phone-number rows
 * each time the framework runs a sync. onPerformSync first deletes every raw contact under the
 * app's account, then reads all phone rows sorted by display name and filters them. Each remaining
 * row is written back as a raw contact plus three data rows, applied in chunks through
 * ManageContacts.applyContactBatch. The constructor takes the contacts manager and analytics
 * helper from the service locator before any sync runs, and the sync's elapsed time is logged to
 * Firebase Analytics on every path.
 */
package ui.adapters

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.ContentProviderOperation
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import app.di.AppComponent
import com.google.firebase.analytics.FirebaseAnalytics
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageNumbers
import locator.ServiceLocator
import analytics.GtmUtils
import java.util.concurrent.TimeUnit

class ContactsSyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {

    val analytics: GtmUtils
    val contactsManager: ManageContacts
    init {
        // The entry point is looked up with SyncComponent but cast to AppComponent, which supplies
        // both collaborators used below.
        val appComponent = ServiceLocator.getEntryPoint(context, SyncComponent::class.java) as AppComponent
        analytics = appComponent.provideGtmUtils()
        contactsManager =appComponent.provideContacts()
    }

    override fun onPerformSync(
        account: Account,
        extras: Bundle,
        authority: String,
        provider: ContentProviderClient,
        syncResult: SyncResult
    ) {
        // Timing starts before the permission check, so the logged duration covers the delete, the
        // query and all inserts.
        val startFetch = System.currentTimeMillis()
        val ctx = context
        // Leaving this block early still records the sync duration below
        if (contactsManager.hasWriteContactsPermission(ctx)) run sync@{
            val cr = ctx.contentResolver
            try {
                // Matching on account name OR account type removes every raw contact belonging to
                // either, so each sync is a full rebuild rather than an incremental update.
                cr.delete(
                    ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts.ACCOUNT_NAME + " = ?" +
                        " OR " + ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?",
                    arrayOf(ctx.getString(R.string.account_name), ctx.getString(R.string.account_type))
                )
                cr.notifyChange(ContactsContract.RawContacts.CONTENT_URI, null)
            } catch (e: IllegalStateException) {
                return@sync
            }
            synchronized("SYNCRONIZEFORMATTEDNUMBERLIST") {}
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE
            )
            val cursor = cr.query(
                ManageContacts.phoneContentUri,
                projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            )
            // With no phone rows, the account is left empty, because the old rows were already
            // deleted above; the empty cursor is closed first.
            if (cursor != null && cursor.count == 0) cursor.close()
            if (cursor == null || cursor.count == 0) return@sync
            var ops = ArrayList<ContentProviderOperation>()
            var rawContactInsertIndex = 0
            var previousNormalizedNumber = ""
            while (cursor.moveToNext()) {
                val name = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                )
                val number = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                )
                // TYPE_MOBILE stays as the fallback when the type column cannot be read as an
                // integer.
                var type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                try {
                    type = cursor.getInt(
                        cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE)
                    )
                } catch (_: NumberFormatException) {
                }
                if (name == null || number == null) continue
                if (!ManageNumbers.looksLikePhoneNumber(number)) continue
                val normalizedNumber = ManageNumbers.normalizeNumber(number)
                // Only the previously accepted row is compared; because rows arrive ordered by
                // display name, this drops a number repeated in adjacent rows, not the same number
                // appearing again later in the list.
                if (normalizedNumber == previousNormalizedNumber) continue
                // Each contact adds four operations, so ops.size steps 0, 4, 8 and reaches 100
                // after 25 contacts; that batch is applied and the list restarted, and the index
                // resets to 0 because back-references count positions within the batch being
                // applied.
                rawContactInsertIndex = ops.size
                if (rawContactInsertIndex == 100) {
                    ManageContacts.applyContactBatch(ops, cr)
                    ops = ArrayList()
                    rawContactInsertIndex = 0
                }
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, ctx.getString(R.string.account_name))
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, ctx.getString(R.string.account_type))
                        .withYieldAllowed(true)
                        .build()
                )
                // The back-reference fills RAW_CONTACT_ID with the id produced by the raw-contact
                // insert at rawContactInsertIndex in the same batch.
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex
                        )
                        .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.DISPLAY_NAME, name)
                        .build()
                )
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex
                        )
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                        .build()
                )
                // The fourth row uses the app's own MIME type from resources, carrying the number
                // and a "Voice Call" label in DATA3.
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex
                        )
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ctx.getString(R.string.contact_sync_account_type)
                        )
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(
                            ContactsContract.Data.DATA3,
                            "Voice Call $number"
                        )
                        .build()
                )
                previousNormalizedNumber = normalizedNumber
            }
            // Applies whatever remains, from zero up to 25 contacts (100 operations), because a
            // full batch is only flushed when the next contact arrives.
            ManageContacts.applyContactBatch(ops, cr)
            cursor.close()
        }
        val durationMs = System.currentTimeMillis() - startFetch
        FirebaseAnalytics.getInstance(context).logEvent(
            "ContactsSyncDuration",
            Bundle().apply {
                // TimeUnit truncates, so 1999 ms is reported as 1 second.
                putLong("duration", TimeUnit.MILLISECONDS.toSeconds(durationMs))
            }
        )
    }

    /**
     * Cancellation only sends an analytics event; nothing in this override interrupts the work in
     * onPerformSync.
     */
    override fun onSyncCanceled() {
        GtmUtils.sendEvent(context, "ContactsSyncCanceled")
    }
}
