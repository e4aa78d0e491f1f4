/*
 * Handles a click by starting FragmentContainerActivity from the given activity with an explicit
 * intent that carries no extras. The clicked view is ignored, so one instance can serve several
 * views.
 */
package contact

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melnerio.ui.FragmentContainerActivity

/**
 * The link under the default-country notice of a screen ([kind] 3: contact details) opens the list
 * of countries, where the default country is changed.
 */
class SettingsLinkClickListener(val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, FragmentContainerActivity::class.java))
    }
}
