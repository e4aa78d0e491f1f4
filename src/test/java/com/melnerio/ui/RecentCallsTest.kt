/*
 * Robolectric tests of the recent-calls tab and the call details screen, run against the app's
 * real ContactRepository taken from the application's component. Each test seeds call logs with
 * saveCallLog inside runBlocking, opens the tab with openRecentCalls, then polls with waitFor,
 * because the list fills asynchronously before rows are laid out and clicked through row. Started
 * activities are taken one by one from the activity shadow, so each click is followed by exactly
 * one nextStartedActivity read. The last test reads the recent_calls table directly through
 * CursorQueryTask, to check that each recent call comes back with its call logs attached.
 */
package com.melnerio.ui

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.contacts.AppDatabase
import app.contacts.ContactRepository
import app.contacts.CursorQueryTask
import app.di.AppComponent
import app.ui.callbacks.RecentCallsFragment
import com.melnerio.App
import com.melnerio.R
import com.melnerio.model.CallLogsAndRecentCalls
import com.melnerio.model.CountryCodeClass
import com.melnerio.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RecentCallsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The repository comes from the same application component the screens use, so rows saved here
     * are the ones MainActivity and CallInfo read.
     */
    private val repository = ((app as App).generatedComponent() as AppComponent).contactRepository.get() as ContactRepository

    /**
     * Builds MainActivity through its full lifecycle, taps the recent-calls navigation item and
     * idles the main looper so the tab's fragment exists. The fragment is found at the index its
     * page id has in tabs.pageIds, so the lookup follows the tab order rather than a fixed
     * position.
     */
    private fun openRecentCalls(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_recent_calls).performClick()
        ShadowLooper.idleMainLooper()
        val fragment = main.tabs.fragments[main.tabs.pageIds.indexOf(R.id.navigation_recent_calls)] as RecentCallsFragment
        return main to fragment.requireView().findViewById(R.id.recentCallsList)
    }

    /**
     * A RecyclerView binds no view holders until it is measured and laid out, so the list is first
     * given an exact 480 by 800 size. findViewHolderForAdapterPosition returns null for a position
     * outside that area, and the !! then fails the test.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun savedCallsAreListedNewestFirstAndTapRedialsOrOpensDetails() {
        runBlocking {
            // Two calls to one number at times 1000 and 2000 and a named call at 90,000,000. The
            // third is far later, so it becomes the first row, and the two earlier calls merge
            // into one row below it.
            repository.saveCallLog("+442079460958", null, null, 1, 1_000L, 30, app, null)
            repository.saveCallLog("+442079460958", null, null, 1, 2_000L, 40, app, null)
            repository.saveCallLog("+12025550143", "Bob", "0", 2, 90_000_000L, 10, app, null)
        }
        val (main, list) = openRecentCalls()
        // The adapter is filled only after the database read completes, so the count is polled
        // rather than read once.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        val newest = row(list, 0)
        assertEquals("Bob", newest.findViewById<TextView>(R.id.tv_rc_user_name).text.toString())
        val merged = row(list, 1)
        // Two calls to the same number on one day make one row with a count.
        assertEquals("442079460958 (2)", merged.findViewById<TextView>(R.id.tv_rc_number).text.toString())
        // A call without a name is shown by its number formatted for dialling, country code kept.
        assertEquals("+44 20 7946 0958", merged.findViewById<TextView>(R.id.tv_rc_user_name).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.empty).visibility)

        // The inner call layout and the row itself are separate click targets: the inner layout
        // dials, while the row opens the details screen.
        merged.findViewById<View>(R.id.recentCallLayout).performClick()
        val call = shadowOf(main).nextStartedActivity
        assertEquals("com.melnerio.ui.InCallScreen", call.component!!.className)
        // The dialled number is the digits without the plus sign, while the row's name shows the
        // spaced form.
        assertEquals("442079460958", call.getStringExtra("number"))

        merged.performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(CallInfo::class.java.name, details.component!!.className)
        // The DAO is queried on a single worker thread and get() blocks for the result, because
        // Room rejects queries on the main thread by default. The merged row is picked out as the
        // one whose count is 2.
        val mergedId = java.util.concurrent.Executors.newSingleThreadExecutor().submit<Long> { repository.dao.selectRecentCalls().first { it.count == 2 }.id }.get()
        assertEquals(mergedId, details.getLongExtra("recent_call_id", -1))
    }

    @Test
    fun noCallsShowTheEmptyTextAndACallWithoutANumberIsNotDialled() {
        val (main, list) = openRecentCalls()
        // With no saved calls, the empty view turns visible once the load finishes.
        waitFor { main.findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty).visibility)

        // Even an empty number with zero duration is stored and listed as one row.
        runBlocking { repository.saveCallLog("", null, null, 3, 5_000L, 0, app, null) }
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        row(list, 0).findViewById<View>(R.id.recentCallLayout).performClick()
        // A null here means no activity was started, so tapping the call layout of a numberless
        // row dials nothing.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /**
     * Seeds a country row and two calls to the same number lasting 75 and 3725 seconds, opens the
     * tab, taps the single merged row and builds CallInfo from the intent that tap started. It
     * returns only after the call-log list holds both calls and the progress bar is hidden, so
     * callers can read the screen at once.
     */
    private fun openDetailsOfTheOnlyCall(): CallInfo {
        runBlocking {
            java.util.concurrent.Executors.newSingleThreadExecutor().submit {
                // The country row is inserted on a worker thread and joined with get(); its
                // platformPrefix matches the number's prefix, and its name is what countryTV later
                // shows.
                repository.dao.insertCountry(CountryCodeClass().apply { name = "United Kingdom"; code = "GB"; platformPrefix = "44"; flag = "x_gb" })
            }.get()
            repository.saveCallLog("+442079460958", null, null, 1, 1_000L, 75, app, null)
            repository.saveCallLog("+442079460958", null, null, 1, 2_000L, 3725, app, null)
        }
        val (main, list) = openRecentCalls()
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        row(list, 0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val details = Robolectric.buildActivity(CallInfo::class.java, intent).setup().get()
        waitFor { (details.callLogsLV.adapter?.count ?: 0) == 2 && details.progressBar.visibility == View.GONE }
        return details
    }

    @Test
    fun callDetailsListTheCallsWithThatNumberAndAddItToANewContact() {
        // The permission is granted before openDetailsOfTheOnlyCall, so the details screen is
        // built with it already in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        val details = openDetailsOfTheOnlyCall()
        assertEquals(2, details.callLogsLV.adapter.count)
        val durations = (0 until 2).map { (details.callLogsLV.adapter.getView(it, null, details.callLogsLV).findViewById<TextView>(R.id.durationTextView)).text.toString() }
        // 75 seconds formats as 01:15 and 3725 seconds as 1:02:05, which is one hour, two minutes
        // and five seconds. Sorting the texts keeps the check independent of list order.
        assertEquals(listOf("01:15", "1:02:05"), durations.sorted())
        assertEquals("+44 20 7946 0958", details.nameTV.text.toString())
        assertEquals("United Kingdom", details.countryTV.text.toString())
        // The adapter's count includes footer views, so these are subtracted to leave only the
        // number rows.
        assertEquals(1, details.phoneNumbersLV.adapter.count - details.phoneNumbersLV.footerViewsCount)
        // Its row asks whether the number is in its country; OK calls it.
        details.phoneNumbersLV.adapter.getView(0, null, details.phoneNumbersLV).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.view_alert_dialog_no).performClick()
        val call = shadowOf(details).nextStartedActivity
        // The call placed from the details screen carries the spaced display form of the number,
        // unlike the digits-only extra sent from the list row.
        assertEquals(InCallScreen::class.java.name to "+44 20 7946 0958", call.component!!.className to call.getStringExtra("number"))
        // An unknown caller with the contacts permission is offered a new contact.
        assertEquals(View.VISIBLE, details.newContactContainerRL.visibility)
        details.findViewById<View>(R.id.addToNewContact).performClick()
        val editor = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, editor.action)
        // The contact editor is given the digits without the plus sign or spaces.
        assertEquals("442079460958", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    @Test
    fun withoutTheContactsPermissionNoNewContactIsOffered() {
        // No permission is granted in this test, so the new-contact container stays hidden.
        val details = openDetailsOfTheOnlyCall()
        assertEquals(View.GONE, details.newContactContainerRL.visibility)
    }

    @Test
    fun theRecentCallsWithTheirCallLogsComeBackFilled() {
        runBlocking {
            repository.saveCallLog("+442079460958", null, null, 1, 1_000L, 30, app, null)
            repository.saveCallLog("+442079460958", null, null, 1, 2_000L, 40, app, null)
        }
        // A lambda acquires a new query for every read, because read runs repeatedly inside
        // waitFor.
        val query = { RoomSQLiteQuery.acquire("SELECT * FROM recent_calls", 0) }
        // CursorQueryTask runs the raw query on a worker thread, and its result is cast to a list
        // of recent calls, each with its call logs.
        @Suppress("UNCHECKED_CAST")
        val read = { java.util.concurrent.Executors.newSingleThreadExecutor().submit<Any> { CursorQueryTask(repository.dao as AppDatabase, query(), 7).call() }.get() as List<CallLogsAndRecentCalls> }
        // The call logs may be linked after the recent call row exists, so the read repeats until
        // exactly one recent call carries both logs.
        waitFor { read().singleOrNull()?.callLogs?.size == 2 }
        assertEquals(listOf(30, 40), read().single().callLogs.map { it.duration }.sorted())
        assertEquals("442079460958", read().single().recentCall!!.number)
    }
}
