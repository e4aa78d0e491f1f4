/*
 * Robolectric tests of the SetSpeedDial screen against a signed-in test user whose server is
 * stopped after each test. Each test opens the screen the way a contact row does, through
 * ManageSpeedDials.openSetSpeedDial called from a bare activity, and then builds SetSpeedDial from
 * the intent that call started. Saving and deleting finish the screen asynchronously, so the tests
 * poll isFinishing and the repository before they check toasts, the server's speed dial list and
 * the local lookup by number.
 */
package com.melnerio.ui

import android.Manifest
import android.app.Activity
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import com.melnerio.R
import com.melnerio.signedInUser
import com.melnerio.waitFor
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.ui.contact.ContactsList
import com.melnerio.ui.contact.ContactsListTest
import com.melnerio.ui.contact.ContactsPicker
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SetSpeedDialTest {
    private val user = signedInUser()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = user.stop()

    /** The screen as a contact row's "set speed dial" opens it. */
    private fun open(digit: String, number: String): SetSpeedDial {
        val contactScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        ManageSpeedDials.openSetSpeedDial(digit, "Ann Lee", number, contactScreen)
        return Robolectric.buildActivity(SetSpeedDial::class.java, shadowOf(contactScreen).nextStartedActivity).setup().get()
    }

    @Test
    fun savedSpeedDialComesBackFromTheServerWithItsRate() {
        // An empty digit leaves the digit field for the test to fill in.
        val screen = open("", "+44 20 7946 0000")
        screen.findViewById<EditText>(R.id.set_speed_dial_digit).setText("3")
        val repository = screen.viewModel.repository
        screen.findViewById<View>(R.id.set_speed_dial_save).performClick()
        // The lookup uses the digits-only number, while the screen was given the spaced form. Both
        // the finish and the saved row must be present before the toast is read.
        waitFor { screen.isFinishing && runBlocking { repository.findSpeedDialContact(app, "+442079460000") } != null }
        assertEquals(app.getString(R.string.speed_dial_set), ShadowToast.getTextOfLatestToast())
        val saved = runBlocking { screen.viewModel.findByNumber("442079460000") }!!
        // The saved entry keeps both the digits-only number and the spaced display form, along
        // with the rate the server returned for it.
        assertEquals(listOf("3", "Ann Lee", "442079460000", "+44 20 7946 0000", "1.5¢/min"), listOf(saved.digit, saved.name, saved.number, saved.displayedNumber, saved.callRate))
        // Looking up the spaced form returns the same name as the digits-only lookup above.
        assertEquals("Ann Lee", runBlocking { repository.findSpeedDialContact(app, "+44 20 7946 0000") })

        // Opened again with only the digit and no number, the screen is used to delete that speed
        // dial.
        val again = open("3", "")
        again.findViewById<View>(R.id.set_speed_dial_delete).performClick()
        waitFor { again.isFinishing }
        // The server is asked directly, using the session token kept in settings, and must answer
        // with an empty list.
        assertTrue(user.post("""{"method":"getSpeedDial","params":{"token":"${app.getSharedPreferences("settings", 0).getString("session_token", "")}"}}""") == "[]")
        // The last speed dial is gone from the phone too, so calls to its number are no longer named by it.
        assertTrue(waitFor { runBlocking { repository.findSpeedDialContact(app, "+442079460000") } == null })
    }

    @Test
    fun theContactIsPickedFromTheContactsPicker() {
        // Contacts come from ContactsListTest.Phones, registered as the contacts provider; the
        // picker also needs READ_CONTACTS to read them.
        Robolectric.setupContentProvider(ContactsListTest.Phones::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = open("4", "")
        screen.findViewById<View>(R.id.set_speed_dial_from_contacts).performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        // The picker must be opened for a single contact. The default of true makes a missing
        // extra fail this check.
        assertFalse(opened.intent.getBooleanExtra("multipleChoice", true))
        val picker = Robolectric.buildActivity(ContactsPicker::class.java, opened.intent).setup().get()
        val list = picker.supportFragmentManager.findFragmentById(R.id.pickerFragment) as ContactsList
        waitFor { list.contactsAdapter.itemCount == 6 }
        // Measuring with zero specs and laying out at 1080 by 5000 binds all six rows, so position
        // 3 has a view holder.
        list.contactsRecycler.measure(0, 0); list.contactsRecycler.layout(0, 0, 1080, 5000)
        list.contactsRecycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The picker's result code and intent are handed back to the screen in the same way a
        // finished activity's result would be.
        shadowOf(screen).receiveResult(opened.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("Bob", screen.findViewById<EditText>(R.id.set_speed_dial_name).text.toString())
        assertEquals("+44 20 7946 0000", screen.findViewById<EditText>(R.id.set_speed_dial_number).text.toString())
    }

    @Test
    fun numberOrDigitMissingShowsTheErrorAndSendsNothing() {
        val screen = open("3", "")
        screen.findViewById<View>(R.id.set_speed_dial_save).performClick()
        assertEquals(app.getString(R.string.speed_dial_invalid_number), screen.findViewById<EditText>(R.id.set_speed_dial_number).error)
        val noDigit = open("", "+44 20 7946 0000")
        noDigit.findViewById<View>(R.id.set_speed_dial_save).performClick()
        assertEquals(app.getString(R.string.speed_dial_invalid_digit), noDigit.findViewById<EditText>(R.id.set_speed_dial_digit).error)
        // The short sleep gives any asynchronous save time to finish the screens, so the check
        // can't pass only because it ran too early.
        Thread.sleep(300)
        assertFalse(screen.isFinishing || noDigit.isFinishing)
    }

    @Test
    fun aContactThatAlreadyHasASpeedDialIsToldSo() {
        val screen = open("5", "+44 20 7946 0000")
        // setSpeedDial is called directly with true as its fourth argument; with that call this
        // test expects the screen to finish with the already-exists toast.
        screen.lifecycleScope.launch { screen.viewModel.setSpeedDial("5", "Ann Lee", "442079460000", true, screen) }
        waitFor { screen.isFinishing }
        assertEquals(app.getString(R.string.contact_speed_dial_exists), ShadowToast.getTextOfLatestToast())
    }
}
