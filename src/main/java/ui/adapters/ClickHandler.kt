package ui.adapters

import android.app.Activity
import android.view.View

/**
 * One listener class serves many screens. `type` picks the branch, and `target` and `payload` must
 * hold the types that branch casts them to, otherwise onClick throws ClassCastException.
 */
class ClickHandler(
    val target: Any?,
    val type: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {

            // Stores the picked code under "default_country" in the "settings" preferences, then
            // closes the screen. apply() writes in the background, so finish() does not wait for
            // the disk. A null payload removes the key.
            0 -> {
                val adapter = target as CountryCodeAdapter
                val activity = adapter.activity
                activity.getSharedPreferences(
                    "settings", Activity.MODE_PRIVATE
                )
                    .edit().putString(
                        "default_country",
                        payload as String?
                    ).apply()
                activity.finish()
            }

        }
    }
}
