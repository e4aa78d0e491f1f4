package com.melnerio.recharge

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.work.impl.WorkManagerImpl
import com.melnerio.stubs.BackendServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** The stand-in server with one account, the app pointed at it. */
class Backend {
    val server: BackendServer = BackendServer.start(0)
    val app = RuntimeEnvironment.getApplication()
    val url = "http://127.0.0.1:${server.port()}/"

    init {
        // WorkManager keeps the first test's application in statics; each test's app starts its own.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        app.getSharedPreferences("api_preferences", 0).edit().putString("api_url", url).commit()
        post("""{"method":"createAccount","params":{"email":"ann@example.com","password":"secret12","first_name":"Ann","last_name":"Lee"}}""")
    }

    fun post(body: String): JsonObject {
        val connection = URL(url + "mobile_api/mobile_api.php").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { JsonParser.parseString(String(it.readBytes())).asJsonObject }
    }

    /** Logs in over HTTP and keeps the session as the app does. */
    fun logIn(): String {
        val token = post("""{"method":"authenticate","params":["ann@example.com","secret12","en",{},"device"]}""").get("sessionToken").asString
        app.getSharedPreferences("settings", 0).edit().putString("session_token", token).commit()
        return token
    }

    companion object {
        fun waitFor(check: () -> Boolean) {
            val end = System.currentTimeMillis() + 10000
            while (!check() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
    }
}
