/*
 * Drives Login's Google, Facebook and Apple buttons against a local Backend started with no
 * account, and checks which screen each attempt starts. clickOnLogin builds a fresh Login for
 * every attempt, so each started intent is read from that activity's own shadow. Device accounts
 * added to the shadow AccountManager change the outcome of the next attempt. The Apple case calls
 * the backend over HTTP through get before passing the token to the web page, and the last test
 * calls OnErrorHandler directly.
 */
package com.melnerio.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.handlers.LoginActivity
import app.handlers.OnErrorHandler
import app.ui.callbacks.WebAppInterface
import com.facebook.FacebookException
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.model.CurrencyClass
import com.melnerio.started
import com.melnerio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL

/** Login's Google, Facebook and Apple buttons over their sign-in stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    private val backend = Backend(withAccount = false)
    private val app = backend.app

    /**
     * facebookCanceled is static on LoginActivity and outlives a single test, so it is cleared
     * first; otherwise the Facebook test could pass on a flag an earlier test left set.
     */
    @Before
    fun startServer() {
        LoginActivity.facebookCanceled = false
    }

    @After
    fun stopServer() = backend.stop()

    /**
     * Sends a GET to process_login with the given query and returns the whole body as text.
     * HttpURLConnection throws from inputStream on an error status, so the wrong-password call
     * below needs the backend to reply with a readable body.
     */
    private fun get(query: String): String =
        (URL(backend.url + "account/process_login?$query").openConnection() as HttpURLConnection).inputStream.use { String(it.readBytes()) }

    private fun clickOnLogin(button: Int): Login {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<View>(button).performClick()
        return login
    }

    @Test
    fun googleSignInMakesTheAccountOnceThenLogsIn() {
        // Without a Google account on the device nothing opens and the attempt ends.
        val none = clickOnLogin(R.id.google_button)
        waitFor { !none.isLoginInProgress }
        assertFalse(none.isLoginInProgress)
        assertNull(shadowOf(none).nextStartedActivity)

        // Once a com.google account is on the device, the same button leads to CreateAccount, with
        // the login type passed along as an extra.
        shadowOf(AccountManager.get(app)).addAccount(Account("gina@gmail.com", "com.google"))
        val first = started(clickOnLogin(R.id.google_button))!!
        assertEquals(CreateAccount::class.java.name, first.component!!.className)
        assertEquals("google", first.getStringExtra("login_type"))
        val form = Robolectric.buildActivity(CreateAccount::class.java, first).setup().get()
        assertTrue(form.passwordOptional)
        for ((id, text) in listOf(R.id.create_first_name to "Gina", R.id.create_last_name to "Ray", R.id.create_email to "gina@gmail.com"))
            form.findViewById<TextView>(id).text = text
        form.selectedCurrency = CurrencyClass(2, "Euro", "EUR")
        form.privacyCB.isChecked = true
        form.createAccountBtn.performClick()
        assertEquals(Welcome::class.java.name, started(form)!!.component!!.className)

        // A second sign-in finds the account and still lands on Welcome. Only after the server
        // assigns a PIN does it reach MainActivity and store has_pin in the settings preferences.
        assertEquals(Welcome::class.java.name, started(clickOnLogin(R.id.google_button))!!.component!!.className)
        backend.server.assignPin("gina@gmail.com")
        assertEquals(MainActivity::class.java.name, started(clickOnLogin(R.id.google_button))!!.component!!.className)
        assertTrue(app.getSharedPreferences("settings", 0).getBoolean("has_pin", false))
    }

    @Test
    fun facebookWithoutAnAccountIsCanceledAndWithOneAsksForTheNewAccount() {
        val canceled = clickOnLogin(R.id.fb_button)
        assertTrue(LoginActivity.facebookCanceled)
        assertNull(shadowOf(canceled).nextStartedActivity)

        // Once a com.facebook.auth.login account is present, its account name is passed on as
        // login_client_id.
        shadowOf(AccountManager.get(app)).addAccount(Account("fred.fb", "com.facebook.auth.login"))
        val next = started(clickOnLogin(R.id.fb_button))!!
        assertEquals(CreateAccount::class.java.name, next.component!!.className)
        assertEquals("fred.fb", next.getStringExtra("login_client_id"))
    }

    @Test
    fun appleWebPageHandsTheSessionToLogin() {
        backend.createAccount()

        val login = clickOnLogin(R.id.apple_button)
        val page = shadowOf(login).nextStartedActivity
        assertEquals(WebPageView::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("url")!!.contains("login_type=apple"))
        assertTrue(get("method=process_login&login_type=apple&apple_id=a1&email=ann@example.com&password=wrong").contains("auth_failed"))
        // The regex captures the session_token value as word characters, so a body holding
        // "session_token":"ab12" yields ab12.
        val token = Regex("\"session_token\":\"(\\w+)\"").find(get("method=process_login&login_type=apple&apple_id=a1&email=ann@example.com&password=secret12"))!!.groupValues[1]
        // The page is built from the intent Login started, so it carries the same url extra. The
        // token is handed to the object registered as the Android script interface, as page script
        // would pass it; the page then finishes and Login moves on to Welcome.
        val web = Robolectric.buildActivity(WebPageView::class.java, page).setup().get()
        (shadowOf(web.findViewById<WebView>(R.id.web_page_view_webview)).getJavascriptInterface("Android") as WebAppInterface).setSessionToken(token)
        assertTrue(web.isFinishing)
        assertEquals(Welcome::class.java.name, started(login)!!.component!!.className)
    }

    @Test
    fun aSignInErrorWithoutAMessageShowsTheLoginErrorDialog() {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        // An exception without a message shows the generic login_error text. A
        // SocketTimeoutException, sent through the view-model form of the handler, shows
        // kc_login_failed instead.
        OnErrorHandler(0, login, "authenticateWithPass").invoke(FacebookException(null))
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.view_alert_dialog_text)?.text == login.getString(R.string.login_error) })
        OnErrorHandler(5, login.loginViewModel(), login).invoke(SocketTimeoutException())
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.view_alert_dialog_text)?.text == login.getString(R.string.kc_login_failed) })
    }
}
