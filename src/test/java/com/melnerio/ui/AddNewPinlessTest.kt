/*
 * Covers adding a pinless number from the offline calling screen. The add button's intent is
 * replayed into AddNewPinless, a number is typed, and save is pressed once the button is fully
 * opaque. A valid number closes the screen and, after OfflineCalling is restarted, appears in its
 * list in +digits form. An invalid number shows the shortcut error and leaves the server's list
 * empty, and an error without a message shown through OnErrorHandler puts the exception's text on
 * the field.
 */
package com.melnerio.ui

import android.view.View
import android.widget.TextView
import app.handlers.OnErrorHandler
import com.melnerio.R
import com.melnerio.signedInUser
import com.melnerio.waitFor
import com.melnerio.tools.CustomTextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class AddNewPinlessTest {
    /**
     * Each test instance signs in its own user, whose server is stopped after the test.
     */
    private val user = signedInUser()

    @After
    fun stopServer() = user.stop()

    private fun addNumber(offline: OfflineCalling, number: String): AddNewPinless {
        offline.findViewById<View>(R.id.offline_calling_add_number).performClick()
        val screen = Robolectric.buildActivity(AddNewPinless::class.java, shadowOf(offline).nextStartedActivity).setup().get()
        screen.numberET.setText(number)
        // Save is pressed only once its alpha reaches 1, the screen's sign that the number is
        // ready to send.
        waitFor { screen.saveBtn.alpha == 1f }
        screen.saveBtn.performClick()
        return screen
    }

    @Test
    fun validNumberIsSavedOnTheServerAndListed() {
        val controller: ActivityController<OfflineCalling> = Robolectric.buildActivity(OfflineCalling::class.java).setup()
        val screen = addNumber(controller.get(), "00 44 7911 123456")
        waitFor { screen.isFinishing }
        // The field keeps the number as typed, while the list below shows it as plus and digits.
        assertEquals("00 44 7911 123456", screen.numberET.text.toString())
        // The list is read again only after OfflineCalling goes through a full stop and restart.
        controller.pause().stop().restart().start().resume()
        val list = controller.get().findViewById<TextView>(R.id.offline_calling_pinless_numbers)
        waitFor { list.text.contains("+447911123456") }
        assertTrue(list.text.toString(), list.text.contains("+447911123456"))
    }

    @Test
    fun invalidNumberShowsTheFieldErrorAndSendsNothing() {
        val screen = addNumber(Robolectric.buildActivity(OfflineCalling::class.java).setup().get(), "+44 12")
        waitFor { screen.numberTIL.error != null }
        assertEquals(screen.getString(R.string.shortcut_error), screen.findViewById<CustomTextInputLayout>(R.id.add_pinless_number_layout).error)
        assertFalse(screen.isFinishing)
        // Asks the backend directly with the screen's session token and expects an empty number
        // list.
        assertEquals("""{"numbers":[]}""", user.post("""{"method":"getPinlessNumbers","params":{"token":"${screen.getSharedPreferences("settings", 0).getString("session_token", "")}"}}"""))
    }

    @Test
    fun aSaveErrorWithoutAMessageShowsOnTheField() {
        val offline = Robolectric.buildActivity(OfflineCalling::class.java).setup().get()
        offline.findViewById<View>(R.id.offline_calling_add_number).performClick()
        val screen = Robolectric.buildActivity(AddNewPinless::class.java, shadowOf(offline).nextStartedActivity).setup().get()
        // The handler gets an exception with no message, so the field can show only the
        // exception's own text.
        OnErrorHandler(1, screen.addNewPinlessViewModel, screen).invoke(SocketTimeoutException())
        waitFor { screen.numberTIL.error != null }
        // The shown error is the exception's toString, which for a null message is the class name
        // alone.
        assertEquals(SocketTimeoutException().toString(), screen.numberTIL.error.toString())
    }
}
