/*
 * Opens ContactInfo from a row of the main screen's contacts tab. It checks the numbers, countries
 * and rates the screen shows, the call and SMS screens its rows start, and that it closes for an
 * unknown contact. Contacts come from the ContactsListTest.Phones provider and rates from a
 * logged-in Backend. tapContact returns the intent the tapped row starts, and each test builds the
 * details activity from that intent.
 */
package com.melnerio.ui.contact

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.ui.FragmentContainerActivity
import com.melnerio.ui.InCallScreen
import com.melnerio.ui.NewSms
import com.melnerio.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContactInfoTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: Backend

    @Before
    fun loggedInWithContacts() {
        // The provider is registered and read permission granted before any activity is built, so
        // the contacts tab loads these rows. The backend keeps the account's session token so the
        // main screen starts logged in.
        Robolectric.setupContentProvider(ContactsListTest.Phones::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        backend = Backend().apply { keepSession(account!!["session_token"].asString) }
    }

    @After
    fun stopServer() = backend.stop()

    /**
     * Unlike the shared helper, a condition that is still false when the wait ends fails the test
     * here.
     */
    private fun waitFor(check: () -> Boolean) = assertTrue(com.melnerio.waitFor(check = check))

    /** The contacts tab of the main screen, and the intent its row [position] starts. */
    private fun tapContact(position: Int): Intent {
        // Once loaded, the list has six entries: three section labels and three contacts.
        // Positions 1, 3 and 5 are therefore the contacts with ids 1, 2 and 3.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_contacts).performClick()
        ShadowLooper.idleMainLooper()
        val tab = main.tabs.getItem(main.tabs.pageIds.indexOf(R.id.navigation_contacts)) as ContactsList
        waitFor { tab.contactsAdapter.itemCount == 6 }
        // Measuring and laying out the recycler on a 1080 by 5000 area creates view holders for
        // every row, which findViewHolderForAdapterPosition needs.
        tab.contactsRecycler.measure(0, 0); tab.contactsRecycler.layout(0, 0, 1080, 5000)
        tab.contactsRecycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theDetailsShowTheNumbersWithTheirCountryAndRatesFromTheServer() {
        // Rows 1 and 2 hold contact 1's two numbers. The wait checks the second row's call rate
        // because rates arrive after the rows are shown.
        val details = Robolectric.buildActivity(ContactInfo::class.java, tapContact(1)).setup().get()
        val list = details.findViewById<ListView>(R.id.contact_lv)
        // Each number has its own country's rates.
        waitFor { (list.adapter?.count ?: 0) > 2 && list.adapter.getView(2, null, list).findViewById<TextView>(R.id.contact_number_offline_text).text == "$0.015/min" }
        val row = list.adapter.getView(2, null, list)
        assertEquals("$0.040/sms", row.findViewById<TextView>(R.id.contact_number_rate_text).text.toString())
        assertEquals("Country: United Kingdom", row.findViewById<TextView>(R.id.contact_number_country).text.toString())
        assertEquals("+44 161 496 0123", row.findViewById<TextView>(R.id.contact_number_number).text.toString())
        assertEquals("$0.010/min", list.adapter.getView(1, null, list).findViewById<TextView>(R.id.contact_number_offline_text).text.toString())
        assertEquals("Ann", details.findViewById<TextView>(R.id.contact_name).text.toString())
        // Below the numbers: the offline-calling and speed-dial row.
        assertEquals(1, list.footerViewsCount)
        // Both numbers have their own country, so the default-country notice stays hidden; its link opens the countries.
        assertEquals(View.GONE, details.findViewById<View>(R.id.default_country_explanation).visibility)
        details.findViewById<View>(R.id.dc_link).performClick()
        assertEquals(FragmentContainerActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
    }

    @Test
    fun tappingANumberCallsItOnTheInCallScreenAndItsSmsPartOpensANewMessage() {
        // Position 3 is contact 2, whose single number is row 1. Tapping the row starts
        // InCallScreen with the number as the provider stores it.
        val details = Robolectric.buildActivity(ContactInfo::class.java, tapContact(3)).setup().get()
        val list = details.findViewById<ListView>(R.id.contact_lv)
        waitFor { (list.adapter?.count ?: 0) > 1 && list.adapter.getView(1, null, list).findViewById<TextView>(R.id.contact_number_offline_text).text == "$0.015/min" }
        val row = list.adapter.getView(1, null, list)
        row.performClick()
        val call = shadowOf(details).nextStartedActivity
        assertEquals(InCallScreen::class.java.name, call.component!!.className)
        assertEquals("+44 20 7946 0000", call.getStringExtra("number"))
        row.findViewById<View>(R.id.contact_number_sms_layout).performClick()
        // The SMS screen may start later. Peeking leaves the intent queued, so the test peeks
        // until one appears and then takes it.
        waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val sms = shadowOf(details).nextStartedActivity
        assertEquals(NewSms::class.java.name, sms.component!!.className)
        assertEquals("+44 20 7946 0000", sms.getStringExtra("number"))
    }

    @Test
    fun aNumberWithoutItsOwnCountryShowsAsDialledOverAsEntered() {
        // Position 5 is contact 3. Row 2 is its number stored with no country code; it is shown
        // with +49 and Germany, while the name line keeps the digits as entered.
        val details = Robolectric.buildActivity(ContactInfo::class.java, tapContact(5)).setup().get()
        val list = details.findViewById<ListView>(R.id.contact_lv)
        waitFor { (list.adapter?.count ?: 0) > 2 && list.adapter.getView(2, null, list).findViewById<TextView>(R.id.contact_number_name).text.isNotEmpty() }
        val row = list.adapter.getView(2, null, list)
        assertEquals("Country: Germany", row.findViewById<TextView>(R.id.contact_number_country).text.toString())
        assertEquals("+49 30 901820", row.findViewById<TextView>(R.id.contact_number_number).text.toString())
        assertEquals("030 901820", row.findViewById<TextView>(R.id.contact_number_name).text.toString())
    }

    @Test
    fun aContactThatIsGoneClosesTheDetails() {
        // Contact id 99 matches no row of the provider's phones query, which filters on
        // contact_id. The details screen finds nothing and finishes.
        val intent = Intent(app, ContactInfo::class.java).putExtra("contactId", 99L)
        val details = Robolectric.buildActivity(ContactInfo::class.java, intent).setup().get()
        waitFor { details.isFinishing }
    }
}
