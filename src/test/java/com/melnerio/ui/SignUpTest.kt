/*
 * Robolectric tests of account creation, password reset, one-time codes, line choice and the
 * Welcome screen, each run against a fresh Backend without an account whose server is stopped
 * afterwards. Screens are chained as a user would meet them: a click records the next intent,
 * started() reads it, and Robolectric builds the next activity from it. Dialog answers are read as
 * flat text through latestDialogTexts, which waits for a dialog other than one already seen, so
 * two dialogs in a row can be told apart. Server state is set up through createAccount and the
 * SignUpEndpoints helpers before the screen that reads it is built.
 */
package com.melnerio.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.model.PurchaseTokenObject
import com.melnerio.started
import com.melnerio.stubs.SignUpEndpoints
import com.melnerio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A new user's ways in: sign up with a currency, forgot password, one-time code, choice of line, welcome. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val backend = Backend(withAccount = false)
    private val server = backend.server
    private val app = backend.app

    @After
    fun stopServer() = backend.stop()

    /**
     * Walks the view tree depth-first and collects the text of every TextView in child order.
     * Views that are not text add nothing, so a row of buttons yields just their labels.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /**
     * Polls until the latest dialog is non-null and is not the same object as after. Passing the
     * previous dialog therefore skips it until the next one is shown. The text is read from the
     * window's decor view, so the title, message and buttons are all included.
     */
    private fun latestDialogTexts(after: Dialog? = null): List<String> {
        var dialog: Dialog? = null
        waitFor { dialog = ShadowDialog.getLatestDialog(); dialog != null && dialog !== after }
        return texts(dialog!!.window!!.decorView)
    }

    /**
     * Setting the text fires the field's text watchers, and the strength label and the button
     * states checked in these tests are updated through them.
     */
    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
    }

    @Test
    fun newUserSignsUpWithACurrencyAndAPasswordThatPassesTheRules() {
        val startUp = Robolectric.buildActivity(StartUp::class.java).setup().get()
        startUp.findViewById<View>(R.id.start_up_create_account).performClick()
        val form = Robolectric.buildActivity(CreateAccount::class.java, started(startUp)).setup().get()
        type(form, R.id.create_first_name, "Bea")
        type(form, R.id.create_last_name, "Moss")
        type(form, R.id.create_email, "bea@example.com")
        // abcDEF12 has lower-case letters, upper-case letters and digits but no symbol, so it
        // rates good while passwordValid stays false. The next password swaps one digit for ! and
        // rates strong.
        type(form, R.id.create_password, "abcDEF12")
        assertEquals(form.getString(R.string.good), form.passStrengthTV.text.toString())
        assertFalse(form.passwordValid)
        type(form, R.id.create_password, "abcDEF1!")
        assertEquals(form.getString(R.string.strong), form.passStrengthTV.text.toString())

        // Without a currency and the privacy box nothing is sent.
        form.findViewById<View>(R.id.create_account_button).performClick()
        // peek leaves the queue unchanged, so a null here means that nothing was started at all.
        assertNull(shadowOf(form).peekNextStartedActivity())

        form.findViewById<View>(R.id.create_currency).performClick()
        // The currency list is started for a result, and the same start also appears in the plain
        // started queue, which is read next.
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(CurrenciesList::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        val currencies = Robolectric.buildActivity(CurrenciesList::class.java, pick.intent).setup().get()
        val list = currencies.findViewById<RecyclerView>(R.id.currencies_list)
        // The backend offers three currencies, and the row at position 1 is the one that comes
        // back as EUR.
        waitFor { list.adapter!!.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        currencies.findViewById<View>(R.id.currencies_save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(currencies).resultCode)
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(currencies).resultIntent)
        assertEquals("EUR", form.currencyTV.text.toString())

        // Focusing the referral field shows its description.
        form.referralET.requestFocus()
        assertEquals(View.VISIBLE, form.referralDescriptionTV.visibility)
        form.privacyCB.isChecked = true
        form.findViewById<View>(R.id.create_account_button).performClick()
        assertEquals(Welcome::class.java.name, started(form)!!.component!!.className)
        // A non-empty session token stored under settings shows that the account was created and
        // signed in.
        assertTrue(app.getSharedPreferences("settings", 0).getString("session_token", "")!!.isNotEmpty())
    }

    @Test
    fun aTakenEmailComesBackUnderTheEmailField() {
        // createAccount makes the email typed below one that is already taken.
        backend.createAccount()
        val form = Robolectric.buildActivity(CreateAccount::class.java).setup().get()
        type(form, R.id.create_first_name, "Ann")
        type(form, R.id.create_last_name, "Lee")
        type(form, R.id.create_email, "ann@example.com")
        type(form, R.id.create_password, "abcDEF1!")
        // The currency is set directly rather than picked through the currency list.
        form.selectedCurrency = com.melnerio.model.CurrencyClass(1, "US Dollar", "USD")
        form.privacyCB.isChecked = true
        form.findViewById<View>(R.id.create_account_button).performClick()
        val layout = form.findViewById<TextInputLayout>(R.id.create_email_layout)
        waitFor { layout.error != null }
        assertEquals("An account with this email address already exists.", layout.error.toString())
        // The spinner is hidden again once the error has arrived.
        assertEquals(View.GONE, form.spinner.visibility)
    }

    @Test
    fun aFormWithoutACurrencyOrOfflineSaysWhy() {
        val form = Robolectric.buildActivity(CreateAccount::class.java).setup().get()
        type(form, R.id.create_first_name, "Bea")
        type(form, R.id.create_last_name, "Moss")
        type(form, R.id.create_email, "bea@example.com")
        type(form, R.id.create_password, "abcDEF1!")
        form.privacyCB.isChecked = true
        form.findViewById<View>(R.id.create_account_button).performClick()
        assertEquals(form.getString(R.string.currency_no_selected), form.currencyTV.error?.toString())

        form.selectedCurrency = com.melnerio.model.CurrencyClass(1, "US Dollar", "USD")
        // A null active network makes the screen report that there is no connection instead of
        // sending.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        form.findViewById<View>(R.id.create_account_button).performClick()
        assertTrue(latestDialogTexts().contains(form.getString(R.string.network_not_connected)))
    }

    @Test
    fun forgotPasswordSendsTheResetOnlyForAKnownEmail() {
        backend.createAccount()
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<View>(R.id.login_forgot_pass).performClick()
        val forgot = Robolectric.buildActivity(ForgotPassword::class.java, started(login)).setup().get()
        // The holder is half transparent while the email field is empty, and fully opaque once an
        // email is typed.
        assertEquals(0.5f, forgot.forgetPassHolder.alpha)
        type(forgot, R.id.forgot_password_email, "ann@example.com")
        assertEquals(1f, forgot.forgetPassHolder.alpha)
        forgot.findViewById<View>(R.id.forgot_password_send).performClick()
        assertTrue(latestDialogTexts().contains(forgot.getString(R.string.forgot_password_sent)))
        // The first dialog is kept so that the next wait skips it.
        val first = ShadowDialog.getLatestDialog()
        type(forgot, R.id.forgot_password_email, "nobody@example.com")
        forgot.findViewById<View>(R.id.forgot_password_send).performClick()
        assertTrue(latestDialogTexts(first).contains(forgot.getString(R.string.forgot_password_unknown_email)))
    }

    @Test
    fun oneTimePasswordScreenShowsTheServersAnswer() {
        backend.createAccount()
        // assignPhone links a phone number to the account, so the server knows the number typed
        // into the login field.
        server.assignPhone("ann@example.com", "+40 123 456")
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        type(login, R.id.login_email, "+40 123 456")
        login.findViewById<View>(R.id.send_otp).performClick()
        val otp = Robolectric.buildActivity(SendOneTimePasswordScreen::class.java, started(login)).setup().get()
        otp.findViewById<View>(R.id.send_otp_sms_btn).performClick()
        assertTrue(latestDialogTexts().contains("A code was sent by SMS to +40 123 456."))
        val first = ShadowDialog.getLatestDialog()
        // This screen is built directly with a phoneNr extra that no account uses.
        val unknown = Robolectric.buildActivity(SendOneTimePasswordScreen::class.java, Intent(app, SendOneTimePasswordScreen::class.java).putExtra("phoneNr", "999")).setup().get()
        unknown.findViewById<View>(R.id.send_otp_sms_btn).performClick()
        assertTrue(latestDialogTexts(first).contains("No account uses 999."))
    }

    @Test
    fun severalLinesLetTheUserChooseOneBeforeLoggingIn() {
        backend.createAccount()
        // The account is given two lines, so logging in goes to the line chooser instead of
        // Welcome.
        SignUpEndpoints.assignLines(server, "ann@example.com", "+1 555 0100", "Home", "+1 555 0200", "Office")
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        type(login, R.id.login_email, "ann@example.com")
        type(login, R.id.login_password, "secret12")
        login.findViewById<View>(R.id.login_button).performClick()
        val next = started(login)!!
        assertEquals(MultipleLinesScreen::class.java.name, next.component!!.className)
        val lines = Robolectric.buildActivity(MultipleLinesScreen::class.java, next).setup().get()
        lines.findViewById<View>(R.id.multiple_lines_continue).performClick()
        // Continuing with no line selected shows a dialog instead of moving on.
        assertTrue(latestDialogTexts().contains(lines.getString(R.string.multiple_lines_none_chosen)))
        val list = lines.findViewById<RecyclerView>(R.id.multiple_lines_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // selectedPosition is read through the class rather than an instance, and it holds the row
        // that was just tapped.
        assertEquals(1, MultipleLinesScreen.selectedPosition)
        lines.findViewById<View>(R.id.multiple_lines_continue).performClick()
        assertEquals(Welcome::class.java.name, started(lines)!!.component!!.className)
    }

    @Test
    fun welcomeShowsTheButtonsThenGoesOnByTheAccountsState() {
        backend.createAccount()
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        type(login, R.id.login_email, "ann@example.com")
        type(login, R.id.login_password, "secret12")
        login.findViewById<View>(R.id.login_button).performClick()
        val welcome = Robolectric.buildActivity(Welcome::class.java, started(login)).setup().get()
        val options = welcome.findViewById<ViewGroup>(R.id.welcome_options)
        // The option buttons are added after the account state loads, so their count is polled.
        waitFor { options.childCount == 2 }
        assertEquals(listOf("Buy credit", "Try a free call"), texts(options))
        assertEquals(View.GONE, welcome.spinner.visibility)
        options.getChildAt(0).performClick()
        val page = shadowOf(welcome).nextStartedActivity
        assertEquals(WebPageView::class.java.name, page.component!!.className)
        assertEquals("Recharge", page.getStringExtra("name"))

        // With a pending order on the server, a newly built Welcome goes straight to OrderStatus
        // with that order id.
        SignUpEndpoints.assignPendingOrder(server, "ann@example.com", "ord-7")
        val pending = Robolectric.buildActivity(Welcome::class.java).setup().get()
        val order = started(pending)!!
        assertEquals(OrderStatus::class.java.name, order.component!!.className)
        assertEquals("ord-7", order.getStringExtra("pending_order"))

        // Once the account has a PIN, Welcome goes to MainActivity and stores has_pin as true.
        server.assignPin("ann@example.com")
        val withPin = Robolectric.buildActivity(Welcome::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, started(withPin)!!.component!!.className)
        assertTrue(app.getSharedPreferences("settings", 0).getBoolean("has_pin", false))
    }

    @Test
    fun welcomeSendsAStoredPurchaseAsAGooglePlayOrder() {
        backend.createAccount()
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        type(login, R.id.login_email, "ann@example.com")
        type(login, R.id.login_password, "secret12")
        login.findViewById<View>(R.id.login_button).performClick()
        val welcome = Robolectric.buildActivity(Welcome::class.java, started(login)).setup().get()
        // A purchase the store took whose token was kept but not sent yet.
        val purchase = PurchaseTokenObject("play-token-9", "recharge_10", System.currentTimeMillis(), false, null, null, "1", "1", null, null)
        // The purchase is inserted on a separate thread that is joined, because Room rejects
        // queries on the main thread by default. The next assertion expects the open Welcome to
        // have started OrderStatus after that insert.
        Thread { welcome.viewModel.contactRepository.dao.insertPurchaseObject(purchase) }.apply { start(); join() }
        assertEquals(OrderStatus::class.java.name, started(welcome)!!.component!!.className)
        val order = app.getSharedPreferences("settings", 0).getString("pending_order", null)!!
        val analytics = FirebaseAnalytics.getInstance(app)
        // The analytics events are read while holding a lock on the analytics object, and the read
        // is polled until a purchase event appears.
        waitFor { synchronized(analytics) { analytics.events.any { it.key == "purchase" } } }
        val sent = synchronized(analytics) { analytics.events.last { it.key == "purchase" }.value }
        // The purchase event's transaction_id must equal the pending order id stored in settings,
        // and its first item carries the product id.
        assertEquals(order, sent.getString("transaction_id"))
        assertEquals("recharge_10", (sent.getParcelableArray("items")!![0] as Bundle).getString("item_id"))
    }
}
