/*
 * Test fixture that starts a backend server, points the app's api_url at it and clears
 * WorkManager's statics, optionally creating an account. Helpers post raw JSON to the API, log in
 * the way the app stores a session, or drive the Login screen. The top-level waitFor pumps the
 * main looper until a condition holds, and started returns the next activity an activity launched.
 */
package com.melnerio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melnerio.stubs.BackendServer
import com.melnerio.tools.BaseClass
import com.melnerio.ui.Login
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The stand-in server the app is pointed at, with Ann's account unless [withAccount] is false. */
class Backend(withAccount: Boolean = true) {
    val server: BackendServer = BackendServer.start(0)
    val app = RuntimeEnvironment.getApplication()
    val url = "http://127.0.0.1:${server.port()}/"

    init {
        // WorkManager keeps the first test's application in statics; each test's app starts its own.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            // Reflection sets the two static fields to null.
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // commit makes the url stored before any test code runs.
        app.getSharedPreferences("api_preferences", 0).edit().putString("api_url", url).commit()
    }

    /** createAccount's answer, when the account was made. */
    val account = if (withAccount) createAccount() else null

    /**
     * Properties and init run in declaration order, so this post happens after the url is set and
     * the server is up.
     */
    fun createAccount(): JsonObject = JsonParser.parseString(
        post("""{"method":"createAccount","params":{"store_id":"1","email":"ann@example.com","password":"secret12","first_name":"Ann","last_name":"Lee","currency_id":"1"}}""")).asJsonObject

    fun post(body: String): String {
        // Every request goes to the single endpoint, with the method named inside the JSON body.
        val connection = URL(url + "mobile_api/mobile_api.php").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection's inputStream throws IOException for an HTTP error status, so a failed
        // call fails the test.
        return connection.inputStream.use { String(it.readBytes()) }
    }

    /** Logs in over HTTP and keeps the session as the app does. */
    fun logIn(): String {
        val token = JsonParser.parseString(post("""{"method":"authenticate","params":["ann@example.com","secret12","en",{},"device"]}""")).asJsonObject["sessionToken"].asString
        // The token ends up both in the settings preferences and in BaseClass, where the app's own
        // sign-out clears it.
        keepSession(token)
        return token
    }

    fun keepSession(token: String) {
        app.getSharedPreferences("settings", 0).edit().putString("session_token", token).commit()
        BaseClass.sessionToken = token
    }

    /** Types [email] and [password] into the Login screen and clicks the login button. */
    fun logInOnScreen(email: String = "ann@example.com", password: String = "secret12"): Login {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<TextView>(R.id.login_email).text = email
        login.findViewById<TextView>(R.id.login_password).text = password
        // Returns the activity without waiting; callers pair it with started or waitFor.
        login.findViewById<View>(R.id.login_button).performClick()
        return login
    }

    fun stop() {
        server.stop()
        // Clears the static token so that the next test doesn't start signed in.
        BaseClass.sessionToken = null
    }
}

/** Ann logged in, her residential country as first derived from the device's country (the bundled country list is another job's). */
fun signedInUser() = Backend().apply {
    logIn()
    // Stored as a JSON string in offline_calling, the way the app reads it.
    app.getSharedPreferences("offline_calling", 0).edit().putString("residential_country", """{"name":"United States","code":"US"}""").commit()
}

/** Runs the main looper (by [stepMillis] of its clock, when given) until [check] holds or 15 s pass; [check]'s last answer. */
fun waitFor(stepMillis: Long = 0, check: () -> Boolean): Boolean {
    // The 15-second limit is measured on the wall clock, not the looper's clock.
    val end = System.currentTimeMillis() + 15000
    // Checked once before any looping, so a condition that already holds returns at once without
    // running the looper.
    var done = check()
    while (!done && System.currentTimeMillis() < end) {
        if (stepMillis == 0L) ShadowLooper.idleMainLooper() else ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS)
        // The pause gives background threads time to make progress between looper runs.
        Thread.sleep(20)
        done = check()
    }
    return done
}

/** The next activity [activity] starts, once it has. */
fun started(activity: Activity): Intent? {
    waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    // nextStartedActivity removes the intent from the queue, and it is null if nothing was started
    // within the wait.
    return shadowOf(activity).nextStartedActivity
}
