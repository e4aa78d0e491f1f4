package com.melnerio.ui

import com.google.gson.JsonParser
import com.melnerio.stubs.BackendServer
import com.melnerio.tools.BaseClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** The stand-in server with one account whose session the app holds, as after a login. */
class SignedInUser {
    val server: BackendServer = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    init {
        app.getSharedPreferences("api_preferences", 0).edit().putString("api_url", "http://127.0.0.1:${server.port()}/").commit()
        post("""{"method":"createAccount","params":{"store_id":"1","email":"ann@example.com","password":"secret12","first_name":"Ann","last_name":"Lee","currency_id":"1"}}""")
        val token = JsonParser.parseString(post("""{"method":"authenticate","params":["ann@example.com","secret12","en",{},"device"]}""")).asJsonObject["sessionToken"].asString
        app.getSharedPreferences("settings", 0).edit().putString("session_token", token).commit()
        BaseClass.sessionToken = token
        // The residential country as first derived from the device's country (the bundled country list is another job's).
        app.getSharedPreferences("offline_calling", 0).edit().putString("residential_country", """{"name":"United States","code":"US"}""").commit()
    }

    fun post(body: String): String {
        val connection = URL("http://127.0.0.1:${server.port()}/mobile_api/mobile_api.php").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }

    fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
