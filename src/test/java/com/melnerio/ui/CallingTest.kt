/*
 * Drives the app under Robolectric against the in-process Backend, from login through the dial pad
 * to a SIP call. It checks what each screen shows, which activities and services it starts and
 * what the Room database keeps. The @Before step clears MainActivity's and the SIP library's
 * static state, which outlives a single test, and gives the account a PIN before any login. Each
 * test reaches the dial pad through dialPad, which logs in on screen and builds the MainActivity
 * the login starts; call then presses the call button and builds the InCallScreen it starts.
 * Database reads go through io because Room refuses queries on the main thread.
 */
package com.melnerio.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.contacts.ContactRepository
import app.di.AppComponent
import app.ui.callbacks.SipEndpointManager
import com.melnerio.App
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.model.SmsThread
import com.melnerio.model.SpeedDialClass
import com.melnerio.tools.CallActiveService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.SipService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The dial pad tab, SIP registration and a call, as a user who has just logged in reaches them. */
@RunWith(RobolectricTestRunner::class)
class CallingTest {
    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()
    private val repository get() = ((app as App).generatedComponent() as AppComponent).contactRepository.get() as ContactRepository

    @Before
    fun createAccountWithPin() {
        // These statics outlive one test, so each test starts with no SIP endpoint or manager,
        // account 0 and no registration text. dialPad waits for that text to turn non-null, so a
        // value left over from an earlier test would let it through before this test's
        // registration answers.
        SipEndpointManager.endpoint?.libDestroy()
        MainActivity.sipManager = null
        MainActivity.accountIndex = 0
        MainActivity.activeInstances = 0
        MainActivity.registerStateTextValue.value = null
        SipService.ringMillis = 100
        backend = Backend()
        backend.server.assignPin("ann@example.com")
        // Granted here so that registration and calls go ahead; the microphone test denies it
        // again once the dial pad is up.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun stopServer() = backend.stop()

    /** Runs a database call off the main thread, as Room requires. */
    private fun <T> io(query: () -> T): T {
        // The join makes the worker thread's write to result visible here before it is read.
        var result: T? = null
        Thread { result = query() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun waitFor(check: () -> Boolean) = com.melnerio.waitFor(20, check)

    /** Logs in, opens the main screen the login starts and goes to the dial pad tab. */
    private fun dialPad(beforeMainScreen: () -> Unit = {}): MainActivity {
        // The login screen starts MainActivity; peekNextStartedActivity reads that intent without
        // taking it off the queue.
        val login = backend.logInOnScreen()
        var next: Intent? = null
        waitFor { next = shadowOf(login).peekNextStartedActivity(); next != null }
        // Runs after login but before the main screen exists, so a test can change the SIP server
        // before registration begins.
        beforeMainScreen()
        // The registration may answer before the screen resumes.
        val controller = Robolectric.buildActivity(MainActivity::class.java, next).create()
        waitFor { MainActivity.registerStateTextValue.value != null }
        val main = controller.start().postCreate(null).resume().visible().get()
        // Idling the main looper applies the tab switch that the click posts, so the dial pad
        // fragment's view exists when tests read it.
        main.findViewById<View>(R.id.navigation_dial_pad).performClick()
        ShadowLooper.idleMainLooper()
        return main
    }

    // The dial pad's own views: the contacts tab beside it has views with the same ids.
    private fun MainActivity.dialPad() = tabs.fragments.first { it is app.ui.callbacks.DialPadFragment }.requireView()

    /**
     * Reads the text from the dial pad fragment's own view tree, so the contacts tab's view with
     * the same id is never the one read.
     */
    private fun MainActivity.text(id: Int) = dialPad().findViewById<TextView>(id).text.toString()

    /**
     * Presses the keys in the order given, each on the dial pad's view with that id.
     */
    private fun MainActivity.type(vararg keys: Int) = keys.forEach { dialPad().findViewById<View>(it).performClick() }

    @Test
    fun theDialPadShowsTheLineOnlineAndFormatsTheNumberWithItsCountry() {
        // A first start: the country table is filled by the CountryPrefixWorker the main screen enqueues.
        val main = dialPad()
        // Registration answers asynchronously, so the status is polled before it is asserted.
        waitFor { main.text(R.id.regStatusTV) == "Online" }
        assertEquals("Online", main.text(R.id.regStatusTV))
        assertFalse(main.isFinishing)

        // Thirteen digits and a delete leave a twelve-digit number, which the dial pad shows with
        // a plus, its country code and spaces between the groups.
        main.type(R.id.digit4, R.id.digit4, R.id.digit2, R.id.digit0, R.id.digit7, R.id.digit9, R.id.digit4, R.id.digit6,
            R.id.digit0, R.id.digit9, R.id.digit5, R.id.digit8, R.id.digit8, R.id.deleteBtn)
        // The country name comes from an asynchronous lookup in the country table, so the test
        // waits for it before checking both fields.
        waitFor { main.text(R.id.countryNameTV).isNotEmpty() }
        assertEquals("+44 20 7946 0958", main.text(R.id.numberET))
        assertEquals("United Kingdom", main.text(R.id.countryNameTV))

        main.type(R.id.addContactBtn)
        // Adding a contact is started for a result: the phone book's insert-or-edit screen, with
        // the formatted number as its phone extra.
        val editor = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.action)
        assertEquals("+44 20 7946 0958", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        // Tapping the country name opens FragmentContainerActivity; the balance button then moves
        // the pager to its last tab.
        main.type(R.id.countryNameTV)
        assertEquals(com.melnerio.ui.FragmentContainerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.type(R.id.balanceBtn)
        assertEquals(main.tabs.count - 1, main.findViewById<ViewPager>(R.id.container).currentItem)
    }

    @Test
    fun theLineIsOfflineWhenTheSipServerRefusesTheRegistration() {
        // SipService is cleared before the main screen exists, so the registration that the screen
        // sends is refused.
        val main = dialPad { SipService.clear() }
        // The test waits for any status rather than for Offline, so a wrong status fails the
        // assertion instead of timing out.
        waitFor { main.text(R.id.regStatusTV).isNotEmpty() }
        assertEquals("Offline", main.text(R.id.regStatusTV))
    }

    private fun call(main: MainActivity, vararg keys: Int): InCallScreen {
        // The call button is pressed only once the line is registered.
        waitFor { main.text(R.id.regStatusTV) == "Online" }
        main.type(*keys, R.id.callBtn)
        var started: Intent? = null
        // nextStartedActivity takes intents off the queue one by one, so anything started before
        // the InCallScreen is dropped while polling.
        waitFor { started = shadowOf(main).nextStartedActivity; started?.component?.className == InCallScreen::class.java.name }
        // setup runs the whole lifecycle from create to resume, so the screen's dialogs and its
        // call start before the screen is returned.
        return Robolectric.buildActivity(InCallScreen::class.java, started).setup().get()
    }

    @Test
    fun aCallAsksForTheMicrophoneIsAnsweredMutedSendsDtmfAndItsLogIsSavedWhenItEnds() {
        val main = dialPad()
        // Revoked after registration, so only the call meets the missing microphone permission.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = call(main, R.id.digit4, R.id.digit4, R.id.digit2, R.id.digit0, R.id.digit7, R.id.digit9, R.id.digit4,
            R.id.digit6, R.id.digit0, R.id.digit9, R.id.digit5, R.id.digit8)
        // The shown dialogs come in order: the microphone prompt first, then the prompt about
        // devices.
        val (microphone, devices) = ShadowDialog.getShownDialogs()
        microphone.findViewById<View>(R.id.permissionAllow).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Robolectric records a permission request but does not answer it, so the test grants the
        // permission and passes the result back itself.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Allowing the second prompt requests the notification permission and starts
        // CallActiveService.
        devices.findViewById<View>(R.id.permissionAllow).performClick()
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(screen).lastRequestedPermission.requestedPermissions)
        assertEquals(CallActiveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        waitFor { screen.findViewById<TextView>(R.id.statusTV).text == "Connected" }
        assertEquals("Connected", screen.findViewById<TextView>(R.id.statusTV).text)
        // The call that the screen placed, held in a static on MainActivity.
        val call = MainActivity.currentCall!!

        screen.findViewById<View>(R.id.muteRL).performClick()
        assertEquals("Unmute", screen.findViewById<TextView>(R.id.mute_text).text)
        // Muting reaches the call's audio asynchronously, so the transmit level is polled until it
        // reads zero.
        waitFor { call.getAudioMedia(-1).txLevel == 0f }
        assertEquals(0f, call.getAudioMedia(-1).txLevel)
        screen.findViewById<View>(R.id.keypadRL).performClick()
        assertEquals(View.VISIBLE, screen.dtmfMenu.visibility)
        // Opening the keypad shows the DTMF menu; a digit pressed there is sent on the call.
        screen.findViewById<View>(R.id.dtmf5).performClick()
        waitFor { call.sentDtmf == "5" }
        assertEquals("5", call.sentDtmf)

        // A GSM call answered meanwhile holds the call until it ends.
        for (state in listOf(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Ringing and then off-hook is the order in which the broadcasts report an answered
            // GSM call; while the SIP call is held, the screen shows its resume button.
            app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))
        }
        waitFor { call.isOnHold }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.resumeRL).visibility)
        // Idle means the GSM call has ended, so the SIP call comes off hold.
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE))
        waitFor { !call.isOnHold }
        assertEquals(false, call.isOnHold)

        // Ending the call finishes the screen and saves the call's log entry.
        screen.findViewById<View>(R.id.endCallRL).performClick()
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The SIP library's log is kept for SipLogWorker's upload.
        assertTrue(app.getSharedPreferences("pjsipLog", 0).getString("pjsipLog_message", "")!!.contains("making call to"))
        // The newest log entry keeps the number as bare digits, without the plus and the spaces
        // that the dial pad shows.
        val log = io { repository.dao.getLast() }
        assertEquals("442079460958", log.number)
        assertEquals(1, log.type)

        // An emptied number and the call button bring back the last number.
        while (main.text(R.id.numberET).isNotEmpty()) main.type(R.id.deleteBtn)
        main.type(R.id.callBtn)
        waitFor { main.text(R.id.numberET).isNotEmpty() }
        // Deleting one character per press empties the field; the call button then refills it in
        // the same formatted form as when it was typed.
        assertEquals("+44 20 7946 0958", main.text(R.id.numberET))
    }

    @Test
    fun aNumberThatCanNotBeReachedEndsTheCallAsNotAnswered() {
        // The server cannot reach a three-digit number, so the call ends without being answered.
        val screen = call(dialPad(), R.id.digit1, R.id.digit2, R.id.digit3)
        waitFor { screen.isFinishing }
        assertEquals("Not Found", screen.findViewById<TextView>(R.id.statusTV).text)
        // The log entry is written around the screen's finish, so the test waits for an entry
        // before reading its type.
        waitFor { io { repository.dao.getLast() } != null }
        assertEquals(5, io { repository.dao.getLast() }.type)
        // A number in no phone book is saved with no contact, id 0, as call details read it.
        assertEquals("0", io { repository.dao.getLast() }.contactId)
    }

    @Test
    fun theSmsButtonOpensANewSmsTheThreadOfTheNumberOrTheSmsList() {
        val main = dialPad()
        // Presses the keys and then the SMS button, and returns the first started intent that
        // carries content_sms, dropping any intent started before it.
        fun sms(vararg keys: Int): Intent {
            main.type(*keys, R.id.smsBtn)
            var started: Intent? = null
            waitFor { started = shadowOf(main).nextStartedActivity; started?.getStringExtra("content_sms") != null }
            return started!!
        }
        val newSms = sms(R.id.digit1, R.id.digit2, R.id.digit3)
        assertEquals(NewSms::class.java.name to "123", newSms.component!!.className to newSms.getStringExtra("number"))
        // Starting a new SMS clears the dialled number.
        assertEquals("", main.text(R.id.numberET))
        // A saved thread for a number makes the SMS button open that thread instead of a new
        // message.
        io { repository.dao.upsertSmsThread(SmsThread().apply { number = "456"; name = "Bo" }) }
        val thread = sms(R.id.digit4, R.id.digit5, R.id.digit6)
        assertEquals(CustomSmsList::class.java.name to "456", thread.component!!.className to thread.getStringExtra("number"))
        // With nothing typed, the button opens the list of all threads.
        assertEquals(MainSmsList::class.java.name, sms().component!!.className)
    }

    @Test
    fun callingASpeedDialNumberShowsTheSpeedDialName() {
        // Speed dial 3 is saved with the same digits the test then dials in full, so the call
        // screen shows the speed dial's name.
        io { repository.dao.updateSpeedDialEnabled(SpeedDialClass("3", "Grandma", "442079460958", null, null).apply { id = 3 }) }
        val screen = call(dialPad(), R.id.digit4, R.id.digit4, R.id.digit2, R.id.digit0, R.id.digit7, R.id.digit9, R.id.digit4,
            R.id.digit6, R.id.digit0, R.id.digit9, R.id.digit5, R.id.digit8)
        assertEquals("Grandma", screen.findViewById<TextView>(R.id.nameTV).text)
    }

    @Test
    fun callingAPhoneBookNumberShowsTheContactsNameAndItsDetailsAllTheContactsNumbers() {
        // Serves the test's phone book rows under the contacts authority; reading them also needs
        // READ_CONTACTS.
        Robolectric.setupContentProvider(com.melnerio.ui.contact.ContactsListTest.Phones::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = dialPad()
        val screen = call(main, R.id.digit1, R.id.digit4, R.id.digit1, R.id.digit5, R.id.digit5, R.id.digit5, R.id.digit5,
            R.id.digit0, R.id.digit1, R.id.digit0, R.id.digit0)
        // The contact's name is looked up after the screen opens, so it is polled.
        waitFor { screen.findViewById<TextView>(R.id.nameTV).text == "Ann" }
        assertEquals("Ann", screen.findViewById<TextView>(R.id.nameTV).text)
        screen.findViewById<View>(R.id.endCallRL).performClick()
        waitFor { screen.isFinishing }
        // Its call in the recent calls tab opens the details, which list all her numbers.
        main.findViewById<View>(R.id.navigation_recent_calls).performClick()
        val list = main.tabs.fragments.first { it is app.ui.callbacks.RecentCallsFragment }.requireView().findViewById<RecyclerView>(R.id.recentCallsList)
        // The recent calls list fills asynchronously.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView that has no size lays out no rows, so the list is measured and laid out
        // before the holder of its first row is fetched.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row's click started CallInfo; building it from that intent loads the details.
        val details = Robolectric.buildActivity(CallInfo::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { details.progressBar.visibility == View.GONE }
        assertEquals("Ann", details.nameTV.text.toString())
        // The footer is not a number, so it is taken off the count; the entry at position 1 is the
        // contact's other number, formatted.
        assertEquals(2, details.phoneNumbersLV.adapter.count - details.phoneNumbersLV.footerViewsCount)
        assertEquals("+44 161 496 0123", details.phoneNumbersLV.adapter.getView(1, null, details.phoneNumbersLV).findViewById<TextView>(R.id.contact_number_number).text.toString())
    }
}
