/*
 * Runs MainActivity and Settings under Robolectric against the in-process Backend. Each test
 * starts from a session that @Before gets by calling authenticate directly and storing the keys a
 * login keeps. The tests cover what the main screen loads at start: it sends a stored purchase,
 * then shows the server's message, the badge, the review and the update progress. They also cover
 * the More tab, expired sessions, recycled subscription rows and the Settings switches. The
 * polling helpers assert that their condition came true, so a timeout fails the test where it
 * happens, and text checks read only visible views.
 */
package com.melnerio.ui

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.viewmodel.tasks.ApiErrorHandler
import app.viewmodel.tasks.handleSettingsError
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.install.InstallState
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.model.PurchaseTokenObject
import com.melnerio.ui.viewmodels.MainActivityViewModel
import com.melnerio.ui.viewmodels.SettingsViewModel
import com.google.gson.JsonParser
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val backend = Backend()
    private val server = backend.server
    private val app = backend.app
    private val settings get() = app.getSharedPreferences("settings", 0)

    /** A user who signed up and logged in: the session the login keeps. */
    @Before
    fun logIn() {
        // The request goes straight to the backend, so the screen starts with a live session token
        // and customer id without passing through the login screen.
        val login = JsonParser.parseString(backend.post("""{"method":"authenticate","params":["ann@example.com","secret12","en",{},"device-1"]}""")).asJsonObject
        // The main screen reads these keys; commit makes them readable before any activity is
        // built.
        settings.edit().putString("session_token", login["sessionToken"].asString).putString("customer_id", login["customer_id"].asString)
            .putString("store_id", "1").putString("notification_token", "fcm-1").commit()
    }

    @After
    fun stopServer() = backend.stop()

    /**
     * Wraps the shared polling in an assertion, so a condition that never holds fails the test
     * here.
     */
    private fun waitFor(check: () -> Boolean) = assertTrue(com.melnerio.waitFor(check = check))

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).filter { view.getChildAt(it).visibility == View.VISIBLE }.flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun dialog(): Dialog {
        // Waits for a dialog that is actually showing, not one already dismissed.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun startedActivity(from: android.app.Activity): String {
        // Peeks until an intent exists, then takes it off the queue.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity.component!!.className
    }

    @Test
    fun startLoadsTheScreenShowsMessagesAndSendsUnsentPurchases() {
        // The server knows this store token, so sending the stored purchase turns it into an
        // order.
        server.recordPurchase("play-token-1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val purchase = PurchaseTokenObject("play-token-1", "recharge_10", 1L, false, null,
            settings.getString("customer_id", null), "1", "1", null, settings.getString("session_token", null))
        // Room refuses queries on the main thread, so the insert runs on a thread that is joined
        // before the test goes on.
        Thread { main.viewModel().repository.dao.insertPurchaseObject(purchase) }.apply { start(); join() }
        // The purchase the store took becomes an order, whose status screen opens.
        assertEquals(OrderStatus::class.java.name, startedActivity(main))
        assertTrue(settings.getString("pending_order", "")!!.isNotEmpty())
        waitFor { app.getSharedPreferences("custom_messages", 0).contains("custom_messages") }
        assertTrue(app.getSharedPreferences("customer_subscriptions", 0).getString("customer_subscriptions_result", "")!!.contains("World 300"))

        // The next start shows the server's message (its button marks it as seen), the badge and the review a page asks for.
        controller.pause().resume()
        // Advancing the main looper's clock by seven seconds runs what the resumed screen posted
        // with delays up to then.
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS)
        // The badge on the More item must equal the notification count that the More menu response
        // stored.
        waitFor { main.findViewById<BottomNavigationView>(R.id.navigation).getBadge(R.id.navigation_more)?.number ==
            app.getSharedPreferences("more_menu", 0).getInt("total_notifications", -1) }
        assertEquals(1, main.reviewManager.launchedFlows)
        val message = dialog()
        assertTrue(texts(message.window!!.decorView).containsAll(listOf("Calls to Mexico cost half this week.", "See rates", "Later")))
        // The first button marks the message as seen and opens the page the message points to.
        message.findViewById<View>(R.id.first_button).performClick()
        assertTrue(app.getSharedPreferences("custom_messages", 0).getBoolean("welcome_back", false))
        assertEquals("http://127.0.0.1/rates", shadowOf(main).nextStartedActivity.dataString)

        // An update's download shows its bytes; the downloaded update asks for a restart.
        main.appUpdateManager.report(InstallState(2, 3_000_000, 12_000_000))
        assertEquals(listOf(false, 3_000_000, 12_000_000), main.progressBar.run { listOf(isIndeterminate, progress, max) })
        // The downloaded state opens a dialog that asks for the restart.
        main.appUpdateManager.report(InstallState(11, 10, 10))
        assertTrue(texts(dialog().window!!.decorView).contains(main.getString(R.string.update_downloaded)))
    }

    @Test
    fun anExpiredSessionLeadsBackToLogin() {
        // The server does not know this token, so the screen's first request fails as an expired
        // session.
        settings.edit().putString("session_token", "expired").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Login::class.java.name, startedActivity(main))
        // The token is removed, and the login screen is opened.
        assertFalse(settings.contains("session_token"))
    }

    @Test
    fun moreMenuShowsTheServersPagesOpensSettingsAndLogsOut() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The More menu is built from the list the server sends, which is cached under this key.
        waitFor { app.getSharedPreferences("more_menu", 0).contains("more_menu_list") }
        main.findViewById<View>(R.id.navigation_more).performClick()
        val more = main.findViewById<ViewPager>(R.id.container)
        waitFor { texts(more).containsAll(listOf("Account", "Invite friends", "Rates", "Help", "Settings", "Log out", "Credit", "World 300")) }
        // Recharge is not among the visible rows.
        assertFalse(texts(more).contains("Recharge"))
        // Walks the tree level by level until a level has no children, and takes the first
        // TextView with the given text; its grandparent is the row that takes the click.
        fun row(text: String) = generateSequence(listOf<View>(more)) { level -> level.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().first { (it as? TextView)?.text == text }.parent.parent as View
        // Intents started while the screen loaded are dropped, so each check below sees only what
        // its own click started.
        shadowOf(main).clearNextStartedActivities()

        row("Settings").performClick()
        assertEquals(Settings::class.java.name, startedActivity(main))

        // Without a connection a page is not opened.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // With no network the page is not opened; a dialog says that a connection is needed.
        row("Invite friends").performClick()
        assertTrue(texts(dialog().window!!.decorView).contains(main.getString(R.string.internet_required_for_option)))

        row("Log out").performClick()
        // Log out asks first; answering yes clears the session and returns to StartUp.
        dialog().findViewById<View>(R.id.view_alert_dialog_yes).performClick()
        assertEquals(StartUp::class.java.name, startedActivity(main))
        assertFalse(settings.contains("session_token"))
    }

    @Test
    fun aSubscriptionRowReusedForAnotherShowsThatOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_more).performClick()
        val list = main.findViewById<ListView>(R.id.subscriptions)
        // Two rows: the primary credit and one plan.
        waitFor { list.adapter?.count == 2 }
        // The primary credit row's view, given back by the list for the plan below it.
        val plan = list.adapter.getView(1, list.adapter.getView(0, null, list), list)
        assertEquals(View.VISIBLE, plan.findViewById<View>(R.id.subscription_usage_bar).visibility)
        assertEquals(View.GONE, plan.findViewById<View>(R.id.subscription_primary).visibility)
        // The plan row must not keep the primary row's click listener.
        assertFalse(plan.hasOnClickListeners())
    }

    @Test
    fun settingsSendsTheNotificationSwitchAndKeepsTheDialPadSound() {
        val screen = Robolectric.buildActivity(Settings::class.java).setup().get()
        // Notifications start enabled.
        assertTrue(screen.notificationSwitch.isChecked)
        screen.notificationSwitch.performClick()
        waitFor { screen.notificationStatusTV.text == screen.getString(R.string.Settings_notification_status_off) }
        // Turning the switch off sends the change; the toast, the status text and the stored false
        // follow once the request is handled.
        assertEquals(screen.getString(R.string.notifications_disabled), ShadowToast.getTextOfLatestToast())
        assertFalse(settings.getBoolean("notifications_enabled", true))

        // Turning this switch off stores false under dial_pad_sound.
        screen.dialPadSoundSwitch.performClick()
        waitFor { screen.dialPadSoundTV.text == screen.getString(R.string.Settings_notification_status_off) }
        waitFor { !settings.getBoolean("dial_pad_sound", true) }

        // A session the server no longer knows: the switch goes back.
        settings.edit().putString("session_token", "expired").commit()
        // With the expired token, turning notifications on fails: the failure toast shows and the
        // switch is unchecked again.
        screen.notificationSwitch.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.failed_enable_notifications) }
        waitFor { !screen.notificationSwitch.isChecked }
    }

    @Test
    fun requestErrorsWithoutAMessageAreStillHandled() {
        val screen = Robolectric.buildActivity(Settings::class.java).setup().get()
        // A SocketTimeoutException carries no message; handling it must finish without throwing,
        // because runBlocking would pass any exception on.
        runBlocking { ApiErrorHandler(ViewModelProvider(screen).get(MainActivityViewModel::class.java), screen, "getMoreMenu").handleRequestError(SocketTimeoutException()) }

        // The switch was turned off, and the request failed: it goes back on.
        screen.notificationSwitch.isChecked = false
        val viewModel = ViewModelProvider(screen).get(SettingsViewModel::class.java)
        // The handler runs in the screen's lifecycle scope; for the failed unsubscribe it must
        // show its toast and check the switch again.
        screen.lifecycleScope.launch { handleSettingsError(viewModel, "unsubscribeNotificationToken", screen, false, SocketTimeoutException()) }
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.failed_disable_notifications) }
        waitFor { screen.notificationSwitch.isChecked }
    }
}
