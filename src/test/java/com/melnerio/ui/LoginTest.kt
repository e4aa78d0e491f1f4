/*
 * Drives the Login screen against the in-process Backend and checks what a login saves, which
 * screen it opens, and which error it shows for a wrong password, bad fields or no network. It
 * also checks that the sandbox flag changes the API path and that repeated layout passes add no
 * keyboard listeners. Dialogs are checked by the texts found in their view tree rather than by
 * view ids.
 */
package com.melnerio.ui

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val backend = Backend()
    private val app = backend.app

    @After
    fun stopServer() = backend.stop()

    /**
     * Collects the text of every TextView under the view, depth first, hidden views included.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun dialogTexts(): List<String> {
        var dialog: Dialog? = null
        // The dialog may open only after an asynchronous request, so the latest one is polled for.
        waitFor { dialog = ShadowDialog.getLatestDialog(); dialog != null }
        return texts(dialog!!.window!!.decorView)
    }

    @Test
    fun rightPasswordSavesTheSessionAndOpensTheMainScreen() {
        // With a PIN assigned, the login saves has_pin as true.
        backend.server.assignPin("ann@example.com")
        val login = backend.logInOnScreen("ann@example.com", "secret12")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        // Unlike the peek above, this takes the intent off the queue so it can be built into the
        // main screen.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertNotNull(Robolectric.buildActivity(MainActivity::class.java, next).setup().get().viewModel())
        val settings = app.getSharedPreferences("settings", 0)
        assertTrue(settings.getString("session_token", "")!!.isNotEmpty())
        assertTrue(settings.getBoolean("has_pin", false))
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val login = backend.logInOnScreen("ann@example.com", "wrong123")
        assertTrue(dialogTexts().contains("The email address or password is incorrect."))
        // No activity was started, so the user stays on the login screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun badFieldsShowTheFieldErrorAndSendNothing() {
        // An empty email, an email with nothing after the at sign and an empty password each fail
        // the check before any request is sent.
        for ((email, password) in listOf("" to "secret12", "ann@" to "secret12", "ann@example.com" to "")) {
            val login = backend.logInOnScreen(email, password)
            // All three cases put the same error on the password field, and the spinner stays
            // hidden because nothing was sent.
            assertEquals(login.getString(R.string.login_fields_error), login.findViewById<TextInputLayout>(R.id.login_password_layout).error)
            assertEquals(View.GONE, login.findViewById<View>(R.id.login_spinner).visibility)
        }
    }

    @Test
    fun withoutNetworkTheMessageIsShown() {
        // A null active network is how the screen sees that it is offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val login = backend.logInOnScreen("ann@example.com", "secret12")
        assertTrue(dialogTexts().contains(login.getString(R.string.error_login_internet)))
    }

    @Test
    fun sandboxSwitchChangesTheApiPath() {
        assertEquals("mobile_api", Robolectric.buildActivity(Login::class.java).setup().get().apiName)
        // commit writes synchronously, so the next Login that is built reads the sandbox flag when
        // it is created.
        app.getSharedPreferences("api_preferences", 0).edit().putBoolean("sandbox", true).commit()
        assertEquals("mobile_api_sandbox", Robolectric.buildActivity(Login::class.java).setup().get().apiName)
    }

    @Test
    fun layoutPassesKeepOneKeyboardListener() {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        val observer = login.scrollView.viewTreeObserver
        // The private listener list of ViewTreeObserver is read by reflection; its size is the
        // number of global layout listeners registered.
        val field = ViewTreeObserver::class.java.getDeclaredField("mOnGlobalLayoutListeners").apply { isAccessible = true }
        fun listeners() = field.get(observer).let { it.javaClass.getDeclaredMethod("size").apply { isAccessible = true }.invoke(it) as Int }
        // The first pass may register the listener, so the count is taken only after it.
        observer.dispatchOnGlobalLayout()
        val afterFirst = listeners()
        // Later passes, e.g. the keyboard opening, add none.
        repeat(3) { observer.dispatchOnGlobalLayout() }
        assertEquals(afterFirst, listeners())
    }
}
