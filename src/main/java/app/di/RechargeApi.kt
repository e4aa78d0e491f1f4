/*
 * Builds the recharge page address and keeps it current. state is a cold flow: each collector gets
 * the address once, then again on every change of the session token in the settings file, and its
 * listener is unregistered when collection stops.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The recharge page's address for the signed-in account: the API host (the "api_url" setting when
 * set) with the session token. state gives the current address, then a new one whenever the session
 * token changes.
 */
class RechargeApi(private val context: Context) {

    val state: Flow<String> = callbackFlow {
        val settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // A change to api_url is made in another preferences file, so it sends nothing until the
        // token changes too.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "session_token") trySend(rechargeUrl())
        }
        trySend(rechargeUrl())
        settings.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { settings.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    fun rechargeUrl(): String {
        val host = context.getSharedPreferences("api_preferences", Context.MODE_PRIVATE).getString("api_url", null)
            ?: "https://mobileapi.calls.example/"
        val token = Useful.getSessionToken(context) ?: ""
        // The path is appended directly, so a stored host needs its trailing slash; with no token,
        // the address ends in an empty token value.
        return host + "mobile_api/mobile_api.php?method=getRechargePage&token=" + token
    }
}
