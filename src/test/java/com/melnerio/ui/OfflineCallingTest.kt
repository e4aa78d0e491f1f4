/*
 * Tests the offline calling path that a signed-in user takes when the call button is pressed with
 * no connection. The path runs through the suggestion screen, the country and switch settings, and
 * the confirmation that dials an access number. next takes the activity each step starts, asserts
 * its class and builds it. The lazy dialPad builds one main screen per test and cuts the network
 * before the number is typed. The SIM country and line number set on the TelephonyManager shadow
 * are what the screens read from the device.
 */
package com.melnerio.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.DialPadFragment
import com.melnerio.R
import com.melnerio.signedInUser
import com.melnerio.waitFor
import com.melnerio.model.SpeedDialClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OfflineCallingTest {
    private val user = signedInUser()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A Robolectric shadow, so tests can set the SIM's country and line number.
     */
    private val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

    @After
    fun stopServer() = user.stop()

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // Takes started intents until one is there; that first intent must be the expected screen,
        // or the assertion fails.
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The main screen's dial pad with a number typed, once the device has lost its connection. */
    private val dialPad by lazy {
        // JUnit builds a new test instance for each test, so every test gets its own main screen
        // from this lazy value.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_dial_pad).performClick()
        ShadowLooper.idleMainLooper()
        // The network goes only after the tab is shown, so the main screen starts online and only
        // the call button meets the missing connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main to main.tabs.fragments.first { it is DialPadFragment }.requireView().apply {
            // These twelve digits are the number that the suggestion must carry.
            listOf(R.id.digit4, R.id.digit4, R.id.digit2, R.id.digit0, R.id.digit7, R.id.digit9, R.id.digit4, R.id.digit6,
                R.id.digit0, R.id.digit0, R.id.digit0, R.id.digit0).forEach { findViewById<View>(it).performClick() }
        }
    }

    /** The call button, pressed without a connection: it offers an offline call for the number. */
    private fun suggestion(): SuggestOfflineCalling {
        dialPad.second.findViewById<View>(R.id.callBtn).performClick()
        val suggest = next(dialPad.first, SuggestOfflineCalling::class.java)
        // Only digits are compared, so the suggestion may show the number formatted.
        assertEquals("442079460000", suggest.callNumber!!.filter(Char::isDigit))
        return suggest
    }

    /** The suggestion for the dialled number, answered yes. */
    private fun suggestAndAccept() = suggestion().apply { findViewById<View>(R.id.suggest_offline_yes).performClick() }

    @Test
    fun chosenCountryAndSwitchLeadToACallThroughItsAccessNumber() {
        telephony.setSimCountryIso("gb")
        val suggest = suggestAndAccept()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting the suggestion and then the dialog's positive button leads to the offline
        // calling settings.
        val offline = next(suggest, OfflineCalling::class.java)
        // The available countries come from the server and are cached under this key before the
        // picker is opened.
        waitFor { offline.getSharedPreferences("offline_calling", 0).contains("available_countries") }
        offline.findViewById<View>(R.id.offline_calling_country).performClick()
        val countries = next(offline, OfflineCallingCountries::class.java)
        // Three countries are listed; the list is laid out so that a holder exists for the second
        // row, which is picked.
        waitFor { countries.countriesLV.adapter?.itemCount == 3 }
        countries.countriesLV.measure(0, 0); countries.countriesLV.layout(0, 0, 1000, 1000)
        countries.countriesLV.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking a country finishes the picker and returns to the settings.
        assertTrue(countries.isFinishing)
        offline.findViewById<CheckBox>(R.id.offline_calling_enabled).isChecked = true
        // Turning the switch on shows the access number of the picked country.
        waitFor { offline.findViewById<TextView>(R.id.offline_calling_access_number).text == "Access number: +44207946000" }
        assertEquals("Access number: +44207946000", offline.findViewById<TextView>(R.id.offline_calling_access_number).text.toString())

        // With offline calling enabled, accepting the suggestion now goes straight to the
        // confirmation.
        val confirmation = next(suggestAndAccept(), OfflineCallingConfirmation::class.java)
        waitFor { confirmation.mAccessNumber != null }
        assertEquals("+44207946000", confirmation.mAccessNumber)
        confirmation.callBtn.performClick()
        waitFor { shadowOf(confirmation).peekNextStartedActivity() != null }
        val call = shadowOf(confirmation).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dialled string is the access number, then two commas, which dialers treat as pauses,
        // then 00, the dialled digits and a hash.
        assertEquals("+44207946000,,00442079460000#", call.data!!.schemeSpecificPart)

        // A number with a speed dial is called through the country's access number for its digit.
        runBlocking(Dispatchers.IO) { confirmation.viewModel().repository.dao.updateSpeedDialEnabled(SpeedDialClass("3", "Ann Lee", "442079460000")) }
        // The suggestion is accepted again after speed dial 3 is saved for the dialled number.
        val again = next(suggestAndAccept(), OfflineCallingConfirmation::class.java)
        waitFor { again.allSpeedDials != null }
        again.callBtn.performClick()
        waitFor { shadowOf(again).peekNextStartedActivity() != null }
        // This time the call goes to a single number, with no pauses and no dialled digits after
        // it.
        assertEquals("+44207946013", shadowOf(again).nextStartedActivity.data!!.schemeSpecificPart)
        // The speed dial's name is filled in after the screen opens.
        waitFor { again.nameTV.text.isNotEmpty() }
        assertEquals("Ann Lee", again.nameTV.text.toString())
    }

    @Test
    fun afterDoNotAskAgainTheCallGoesToTheInCallScreen() {
        val suggest = suggestion()
        // Choosing not to be asked again finishes the suggestion screen.
        suggest.findViewById<View>(R.id.suggest_offline_do_not_ask).performClick()
        assertTrue(suggest.isFinishing)
        dialPad.second.findViewById<View>(R.id.callBtn).performClick()
        // The next press with no network skips the suggestion and opens the in-call screen.
        waitFor { shadowOf(dialPad.first).peekNextStartedActivity() != null }
        assertEquals(InCallScreen::class.java.name, shadowOf(dialPad.first).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedPinlessNumberShowsTheServersErrorAndPlacesNoCall() {
        telephony.setSimCountryIso("us")
        // This line number is the one that the server's error names.
        telephony.setLine1Number("12345")
        // Offline calling is already enabled, so accepting the suggestion leads straight to the
        // confirmation.
        app.getSharedPreferences("offline_calling", 0).edit().putBoolean("enabled", true).commit()
        val confirmation = next(suggestAndAccept(), OfflineCallingConfirmation::class.java)
        // The server's refusal arrives asynchronously; the error text is checked once apiState has
        // become 4.
        waitFor { confirmation.apiState == 4 }
        assertEquals("The number 12345 cannot be used for calling without a PIN", confirmation.errorTV.text.toString())
        confirmation.callBtn.performClick()
        // A fixed wait gives any asynchronous start time to happen before the test checks that
        // none did.
        Thread.sleep(200)
        assertNull(shadowOf(confirmation).nextStartedActivity)
    }
}
