/*
 * Checks whether the given package is already exempt from battery optimizations and, only if it is
 * not, opens the system screen that asks the user to exempt it. The intent names the package
 * through a package: URI. It is started only when some activity resolves it, so on devices without
 * that screen nothing happens.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * Power-saver helper: while power saving restricts the app's network use, asks the user to let
 * the app ignore battery optimizations.
 */
class PowerSaverHelper {
    companion object {
        fun handlePowerSaverMode(activity: Activity, packageName: String) {
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
                if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
            }
        }
    }
}
