/*
 * Sends pushes and token updates to MyFireBaseMessagingService the way the system hands them over,
 * then reads back what the backend's notifications store recorded. Every test first logs in on
 * screen, and the backend is stopped after each one. A message arrives as an
 * ACTION_MESSAGING_EVENT intent whose fields are string extras. Its notification is then read from
 * the shadow NotificationManager. A tap is replayed by starting MainActivity with the content
 * intent's saved intent, and a dismissal by sending the delete intent and idling the main looper.
 */
package com.melnerio.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.melnerio.Backend
import com.melnerio.started
import com.melnerio.ui.MainActivity
import com.melnerio.ui.WebPageView
import com.melnerio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Pushes reach the app as the system hands them over (the messaging service), and the main screen has WorkManager upload the SIP log. */
@RunWith(RobolectricTestRunner::class)
class PushAndUploadTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own backend and server.
     */
    private val backend = Backend()
    private val server = backend.server
    private val app = backend.app

    @Before
    fun logIn() {
        server.assignPin("ann@example.com")
        started(backend.logInOnScreen())
    }

    @After
    fun stopServer() = backend.stop()

    /**
     * create() followed by startCommand(0, 1) runs onCreate and then onStartCommand with flags 0
     * and start id 1, which is how the service receives each intent.
     */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(MyFireBaseMessagingService::class.java, intent).create().startCommand(0, 1)

    /**
     * The gcm.notification.* keys carry the title and body in the form Firebase Cloud Messaging
     * uses in intent extras, and the other pairs arrive as the message's data.
     */
    private fun push(vararg extras: Pair<String, String>) = deliver(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).apply {
        extras.forEach { putExtra(it.first, it.second) }
    })

    /**
     * Maps to event types while holding the list's monitor, so an append made during the read
     * can't interleave with the copy.
     */
    private fun events() = synchronized(server.notifications.events) { server.notifications.events.map { it.get("eventType").asString } }

    @Test
    fun tokenIsSavedThenRefreshedOnTheBackend() {
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"))
        // The assertion after the wait proves the token reached the account, and the second
        // delivery below must replace it rather than add a new one.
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
            "status" to "display", "uuid" to "u1", "url" to backend.url + "offer")
        // Exactly one notification is expected, so a displayed push must post once.
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Offer", shadowOf(notifications[0]).contentTitle)
        // Display is logged on its own, before any tap or dismissal.
        waitFor { events() == listOf("display") }

        // savedIntent is the intent the tap would launch, so starting MainActivity with it replays
        // a tap on the notification.
        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebPageView::class.java.name, page.component!!.className)
        assertEquals(backend.url + "offer", page.getStringExtra("url"))

        // Idling the main looper lets the delete intent's broadcast run before the events are
        // counted.
        notifications[0].deleteIntent.send()
        ShadowLooper.idleMainLooper()
        // The three events come in order: display from the push, click from the replayed tap,
        // closed from the delete intent.
        waitFor { events().size == 3 }
        assertEquals(listOf("display", "click", "closed"), events())
        // Index 2 is the closed event, and it carries the uuid sent with the push.
        assertEquals("u1", server.notifications.events[2].get("uuid").asString)
    }

    @Test
    fun tapOnAPushWithoutUrlOpensNoPageAndALaterPushKeepsItsOwnData() {
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"))
        push("google.message_id" to "m2", "gcm.notification.title" to "Hello", "gcm.notification.body" to "Welcome", "status" to "display", "uuid" to "u2")
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // The tap is still logged as a click even though the push had no url.
        waitFor { events().size == 2 }
        assertEquals(listOf("display", "click"), events())
        // Without a url, MainActivity starts no page.
        assertNull(shadowOf(main).nextStartedActivity)

        // A later push, while the first is still shown, keeps its own data on tap and dismissal.
        push("google.message_id" to "m3", "gcm.notification.title" to "Top-up bonus", "gcm.notification.body" to "10% extra", "status" to "display", "uuid" to "u3", "url" to backend.url + "bonus")
        // The first notification is still posted, so the second is picked out by its title instead
        // of with single().
        val bonus = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single { shadowOf(it).contentTitle == "Top-up bonus" }
        // The url comes from the second push alone, so the two pending intents don't share extras.
        assertEquals(backend.url + "bonus", shadowOf(bonus.contentIntent).savedIntent.getStringExtra("url"))
        bonus.deleteIntent.send()
        ShadowLooper.idleMainLooper()
        waitFor { events().size == 4 }
        // The last closed event, not simply the last event, must carry the second push's uuid.
        assertEquals("u3", synchronized(server.notifications.events) { server.notifications.events.last { it.get("eventType").asString == "closed" }.get("uuid").asString })
    }

    @Test
    fun theMainScreenUploadsTheSipLogOfTheLastRunOnce() {
        // commit() writes synchronously, so the stored log is there before MainActivity starts.
        app.getSharedPreferences("pjsipLog", 0).edit().putString("pjsipLog_message", "REGISTER 401 then 200\n").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { server.notifications.debugLogs.isNotEmpty() }
        // single() proves the log was uploaded only once, and startsWith lets the upload add text
        // after the stored message.
        assertTrue(server.notifications.debugLogs.single().get("message").asString.startsWith("REGISTER 401 then 200"))
    }
}
