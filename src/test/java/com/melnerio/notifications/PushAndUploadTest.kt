package com.melnerio.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.melnerio.R
import com.melnerio.stubs.BackendServer
import com.melnerio.ui.Login
import com.melnerio.ui.MainActivity
import com.melnerio.ui.WebPageView
import com.melnerio.workers.SipLogWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** Pushes reach the app as the system hands them over (the messaging service), and WorkManager runs the SIP log upload. */
@RunWith(RobolectricTestRunner::class)
class PushAndUploadTest {
    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        server = BackendServer.start(0)
        // WorkManager keeps the first test's application in statics; each test's app starts its own.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        app.getSharedPreferences("api_preferences", 0).edit().putString("api_url", "http://127.0.0.1:${server.port()}/").commit()
        val connection = URL("http://127.0.0.1:${server.port()}/mobile_api/mobile_api.php").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            it.write("""{"method":"createAccount","params":{"store_id":"1","email":"ann@example.com","password":"secret12","first_name":"Ann","last_name":"Lee","currency_id":"1"}}""".toByteArray())
        }
        connection.inputStream.use { it.readBytes() }
        server.assignPin("ann@example.com")
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<TextView>(R.id.login_email).text = "ann@example.com"
        login.findViewById<TextView>(R.id.login_password).text = "secret12"
        login.findViewById<View>(R.id.login_button).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        shadowOf(login).nextStartedActivity
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun deliver(intent: Intent) =
        Robolectric.buildService(MyFireBaseMessagingService::class.java, intent).create().startCommand(0, 1)

    private fun push(vararg extras: Pair<String, String>) = deliver(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).apply {
        extras.forEach { putExtra(it.first, it.second) }
    })

    private fun events() = synchronized(server.notifications.events) { server.notifications.events.map { it.get("eventType").asString } }

    @Test
    fun tokenIsSavedThenRefreshedOnTheBackend() {
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"))
        waitFor { server.notifications.tokenOf("ann@example.com") == "token-1" }
        assertEquals("token-1", server.notifications.tokenOf("ann@example.com"))
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2"))
        waitFor { server.notifications.tokenOf("ann@example.com") == "token-2" }
        assertEquals("token-2", server.notifications.tokenOf("ann@example.com"))
    }

    @Test
    fun pushIsShownLoggedAndItsTapOpensTheUrlAndItsDismissalIsLogged() {
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"))
        push("google.message_id" to "m1", "gcm.notification.title" to "Offer", "gcm.notification.body" to "Half price today",
            "status" to "display", "uuid" to "u1", "url" to "http://127.0.0.1:${server.port()}/offer")
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Offer", shadowOf(notifications[0]).contentTitle)
        waitFor { events() == listOf("display") }

        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebPageView::class.java.name, page.component!!.className)
        assertEquals("http://127.0.0.1:${server.port()}/offer", page.getStringExtra("url"))

        notifications[0].deleteIntent.send()
        ShadowLooper.idleMainLooper()
        waitFor { events().size == 3 }
        assertEquals(listOf("display", "click", "closed"), events())
        assertEquals("u1", server.notifications.events[2].get("uuid").asString)
    }

    @Test
    fun tapOnAPushWithoutUrlOpensNoPage() {
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"))
        push("google.message_id" to "m2", "gcm.notification.title" to "Hello", "gcm.notification.body" to "Welcome", "status" to "display", "uuid" to "u2")
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        waitFor { events().size == 2 }
        assertEquals(listOf("display", "click"), events())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun workManagerUploadsTheStoredSipLogOnce() {
        val prefs = app.getSharedPreferences("pjsipLog", 0)
        prefs.edit().putString("pjsipLog_message", "REGISTER 401 then 200").commit()
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(SipLogWorker::class.java))
        waitFor { server.notifications.debugLogs.isNotEmpty() && !prefs.contains("pjsipLog_message") }
        assertEquals("REGISTER 401 then 200", server.notifications.debugLogs.single().get("message").asString)
        assertTrue(!prefs.contains("pjsipLog_message"))
    }
}
