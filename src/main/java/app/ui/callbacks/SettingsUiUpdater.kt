/*
 * Pushes settings values into the Settings screen's views, with one kind of value per branch:
 * notification status, spinner visibility, dial-pad sound and default country. The two switch
 * branches set both the on/off text and the switch, so the two always agree.
 */
package app.ui.callbacks

import android.view.View
import com.melnerio.R
import com.melnerio.model.CountryCodeClass
import com.melnerio.ui.Settings
import java.util.Locale

/**
 * Observer callback for the settings screen. The branch decides which type `value` must be, so an
 * instance should only observe a source of that type or the cast throws.
 */
class SettingsUiUpdater(
    private val settings: Settings,
    private val branch: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                val switchOn = value as Boolean
                val statusRes = if (switchOn) R.string.Settings_notification_status_on else R.string.Settings_notification_status_off
                settings.notificationStatusTV.text = settings.getString(statusRes)
                settings.notificationSwitch.isChecked = switchOn
            }
            1 -> {
                val visible = value as Boolean
                if (!visible) settings.spinner.visibility = View.GONE
                else settings.spinner.visibility = View.VISIBLE
            }
            2 -> {
                val dialPadSoundOn = value as Boolean
                val statusRes = if (dialPadSoundOn) R.string.Settings_notification_status_on else R.string.Settings_notification_status_off
                settings.dialPadSoundTV.text = settings.getString(statusRes)
                settings.dialPadSoundSwitch.isChecked = dialPadSoundOn
            }
            else -> {
                val item = value as CountryCodeClass?
                if (item != null) {
                    settings.defaultCountryNameTV.text = item.name
                    // For example, a prefix of 49 shows as (+49).
                    settings.defaultCountryCodeTV.text = "(+" + item.prefix + ")"
                    // Flag drawables are named by the lowercased code, so DE resolves to x_de, and
                    // a null code falls back to unknown_flag. Locale.ROOT keeps the name the same
                    // whatever the device language is.
                    val flagTag = item.code?.let { "x_" + it.lowercase(Locale.ROOT) } ?: "unknown_flag"
                    val flagRes = settings.getResources().getIdentifier(flagTag, "drawable", settings.packageName)
                    settings.countryFlagImg.setImageResource(flagRes)
                }
            }
        }
    }
}
