/*
 * Tests MainActivity's contacts tab over a ContentProvider registered under the contacts
 * authority. It covers section labels, the letter side index, search by name or digits, opening
 * details, the add button, the permission rationale, and an unknown default country. contactsTab
 * opens the main screen on that tab. waitFor and shownNames read the adapter after loading and
 * layout finish.
 */
package com.melnerio.ui.contact

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContactsListTest {
    /** The device's contacts provider: three people, one with two numbers in two countries and one with a national number. */
    class Phones : ContentProvider() {
        override fun onCreate() = true
        /**
         * Queries are answered by path. /raw_contacts paths return one _id row echoing the first
         * selection argument, so they need args. /data/phones returns the phone rows, keeping only
         * those whose contact_id equals args[0] when args are given; with args ["3"], both rows
         * for 3L match, because the comparison uses toString. Every other path gets an empty
         * cursor.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            if (uri.path!!.startsWith("/raw_contacts")) MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf<Any>(args!![0])) }
            else if (uri.path != "/data/phones") MatrixCursor(arrayOf("data1"))
            else MatrixCursor(arrayOf("display_name", "data1", "contact_id", "data2", "data3")).apply {
                val rows = listOf(arrayOf<Any>("Ann", "+1 415 555 0100", 1L, 2, ""), arrayOf<Any>("Ann", "+44 161 496 0123", 1L, 1, ""),
                    arrayOf<Any>("Bob", "+44 20 7946 0000", 2L, 2, ""), arrayOf<Any>("Carl", "+49 30 1234567", 3L, 2, ""),
                    arrayOf<Any>("Carl", "030 901820", 3L, 1, ""))
                rows.filter { args == null || it[2].toString() == args[0] }.forEach { addRow(it) }
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: Backend

    @Before
    fun contactsOnTheDevice() {
        Robolectric.setupContentProvider(Phones::class.java, ContactsContract.AUTHORITY)
        backend = Backend(withAccount = false)
    }

    @After
    fun stopServer() = backend.stop()

    /** The main screen talks to the stand-in server; its contacts tab is picked in the navigation. */
    private fun contactsTab(): Pair<MainActivity, ContactsList> {
        // Idling the main looper lets the navigation click switch pages. The ViewPager check makes
        // sure the returned fragment is the tab on screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_contacts).performClick()
        ShadowLooper.idleMainLooper()
        val page = main.tabs.pageIds.indexOf(R.id.navigation_contacts)
        assertEquals(page, main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.container).currentItem)
        return main to main.tabs.getItem(page) as ContactsList
    }

    /**
     * The shared helper's result is ignored. The main looper is idled so posted UI work runs, and
     * then the condition is checked once more, failing the test if it is still false.
     */
    private fun waitFor(check: () -> Boolean) {
        com.melnerio.waitFor(check = check)
        ShadowLooper.idleMainLooper()
        assertTrue(check())
    }

    private fun shownNames(tab: ContactsList): List<String?> {
        val recycler = tab.contactsRecycler
        // Laying out on a 1080 by 5000 area binds every row. Section-label entries show as their
        // name in brackets, so the A section reads [A].
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 5000)
        return tab.contactsAdapter.contacts!!.map { if (it.sectionLabel != null) "[${it.name}]" else it.name }
    }

    @Test
    fun theTabListsTheContactsAndFindsThemByNameOrDigits() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (main, tab) = contactsTab()
        // Six entries: a label and a contact for each of A, B and C. Contact 1's two numbers make
        // a single entry.
        waitFor { tab.contactsAdapter.itemCount == 6 }
        assertEquals(listOf("[A]", "Ann", "[B]", "Bob", "[C]", "Carl"), shownNames(tab))
        assertEquals(View.INVISIBLE, tab.progressBarRL.visibility)
        // The side index holds the three letters; touching the "C" scrolls to its section.
        assertEquals(listOf("A", "B", "C"), (0 until tab.sideIndexLL.childCount).map { (tab.sideIndexLL.getChildAt(it) as TextView).text.toString() })
        waitFor { tab.sideIndexLL.height > 0 }
        // The touch lands at x 5, one pixel above the bottom edge of the index, so it selects the
        // last letter.
        tab.sideIndexLL.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, tab.sideIndexLL.height - 1f, 0))
        assertEquals("C", tab.selectedIndex.text.toString())
        // Each contact shows the country its number belongs to, from the bundled countries.
        waitFor { tab.contactsAdapter.contacts!![3].countryCode?.code == "GB" }

        // Search text filters the list and drops the section labels. car matches a name regardless
        // of case, and 7946 matches digits of a number. The close icon shows while text is
        // present, and clearing the search restores all six entries.
        tab.inputSearchET.setText("car")
        waitFor { shownNames(tab) == listOf("Carl") }
        assertEquals(View.VISIBLE, tab.closeIconImg.visibility)
        tab.inputSearchET.setText("7946")
        waitFor { shownNames(tab) == listOf("Bob") }
        tab.closeIconImg.performClick()
        waitFor { tab.contactsAdapter.itemCount == 6 }

        // A contact opens its details; the add button opens the system's new-contact screen.
        tab.contactsRecycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Row 1 is the first contact, so its details intent carries contactId 1.
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ContactInfo::class.java.name, details.component!!.className)
        assertEquals(1L, details.getLongExtra("contactId", 0))
        tab.requireView().findViewById<View>(R.id.addContactBtn).performClick()
        assertEquals(Intent.ACTION_INSERT, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun withoutThePermissionTheTabAsksForItAndLoadsTheContactsOnceGranted() {
        // With read access denied, the rationale shows and the list stays empty. Its allow button
        // requests WRITE_CONTACTS first, and its settings button opens the app's details by
        // package URI.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val (main, tab) = contactsTab()
        assertEquals(View.VISIBLE, tab.rationaleRL.visibility)
        tab.requireView().findViewById<View>(R.id.rationaleAllowBtn).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_CONTACTS, request.requestedPermissions[0])
        tab.requireView().findViewById<View>(R.id.rationaleSettingsBtn).performClick()
        assertEquals("package:com.melnerio", shadowOf(main).nextStartedActivity.data.toString())
        assertEquals(0, tab.contactsAdapter.itemCount)

        // Permissions are granted in the shadow app first, and then the result is delivered by
        // hand. An IntArray of zeros means every entry equals PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        waitFor { tab.contactsAdapter.itemCount == 6 }
        assertEquals(View.GONE, tab.rationaleRL.visibility)
    }

    @Test
    fun aDefaultCountryMissingFromTheBundledCountriesStillListsTheContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Pitcairn is not among the bundled countries.
        app.getSharedPreferences("settings", 0).edit().putString("default_country", "pn").commit()
        // The default_country preference is committed before the tab is built, so loading reads
        // it. Contacts still load, and a number carrying its own country code still resolves to
        // GB.
        val (_, tab) = contactsTab()
        waitFor { tab.contactsAdapter.itemCount == 6 }
        assertEquals(listOf("[A]", "Ann", "[B]", "Bob", "[C]", "Carl"), shownNames(tab))
        waitFor { tab.contactsAdapter.contacts!![3].countryCode?.code == "GB" }
    }
}
