package com.melnerio.ui

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.R
import com.melnerio.stubs.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun createAccountOnTheServer() {
        server = BackendServer.start(0)
        app.getSharedPreferences("api_preferences", 0).edit().putString("api_url", "http://127.0.0.1:${server.port()}/").commit()
        val connection = URL("http://127.0.0.1:${server.port()}/mobile_api/mobile_api.php").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            it.write("""{"method":"createAccount","params":{"store_id":"1","email":"ann@example.com","password":"secret12","first_name":"Ann","last_name":"Lee","currency_id":"1"}}""".toByteArray())
        }
        connection.inputStream.use { it.readBytes() }
    }

    @After
    fun stopServer() = server.stop()

    private fun logIn(email: String, password: String): Login {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<TextView>(R.id.login_email).text = email
        login.findViewById<TextView>(R.id.login_password).text = password
        login.findViewById<View>(R.id.login_button).performClick()
        return login
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun dialogTexts(): List<String> {
        var dialog: Dialog? = null
        waitFor { dialog = ShadowDialog.getLatestDialog(); dialog != null }
        return texts(dialog!!.window!!.decorView)
    }

    @Test
    fun rightPasswordSavesTheSessionAndOpensTheMainScreen() {
        server.assignPin("ann@example.com")
        val login = logIn("ann@example.com", "secret12")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertNotNull(Robolectric.buildActivity(MainActivity::class.java, next).setup().get().viewModel())
        val settings = app.getSharedPreferences("settings", 0)
        assertTrue(settings.getString("session_token", "")!!.isNotEmpty())
        assertTrue(settings.getBoolean("has_pin", false))
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val login = logIn("ann@example.com", "wrong123")
        assertTrue(dialogTexts().contains("The email address or password is incorrect."))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun badFieldsShowTheFieldErrorAndSendNothing() {
        for ((email, password) in listOf("" to "secret12", "ann@" to "secret12", "ann@example.com" to "")) {
            val login = logIn(email, password)
            assertEquals(login.getString(R.string.login_fields_error), login.findViewById<TextInputLayout>(R.id.login_password_layout).error)
            assertEquals(View.GONE, login.findViewById<View>(R.id.login_spinner).visibility)
        }
    }

    @Test
    fun withoutNetworkTheMessageIsShown() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val login = logIn("ann@example.com", "secret12")
        assertTrue(dialogTexts().contains(login.getString(R.string.error_login_internet)))
    }

    @Test
    fun sandboxSwitchChangesTheApiPath() {
        assertEquals("mobile_api", Robolectric.buildActivity(Login::class.java).setup().get().apiName)
        app.getSharedPreferences("api_preferences", 0).edit().putBoolean("sandbox", true).commit()
        assertEquals("mobile_api_sandbox", Robolectric.buildActivity(Login::class.java).setup().get().apiName)
    }
}
