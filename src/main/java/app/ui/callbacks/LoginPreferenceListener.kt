/*
 * Logs the new boolean value whenever the "sandbox" preference changes. Changes to other keys are
 * ignored.
 */
package app.ui.callbacks

import android.content.SharedPreferences
import android.util.Log
import com.melnerio.ui.Login

internal class LoginPreferenceListener(private val login: Login) : SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        private const val TAG = "Login"
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // The match is case-sensitive, and a null key compares unequal.
        if (key.equals("sandbox", false)) {
            // The !! throws if the preferences are null when the key matches.
            Log.d(TAG, "onCreate: Sandbox testing active: ${sharedPreferences!!.getBoolean(key, false)}")
        }
    }
}
