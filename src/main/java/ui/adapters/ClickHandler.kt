package ui.adapters

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import anim.VisibilityListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.R
import com.melnerio.ui.Settings
import com.melnerio.ui.WebPageView
import util.LogOutHandler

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

            3 -> {
                val adapter = target as MoreMenuAdapter
                val holder = payload as MoreMenuHolder
                val mmh = holder
                // Position of the holder in the adapter it is bound to, or -1 when unbound
                val pos = mmh.adapterPosition
                val menuItem = adapter.menuItems[pos]
                val context = adapter.context as Activity
                // With no connection, only "log_out" and "settings" go ahead. Every other item
                // type shows the connection dialog instead.
                if (!adapter.connectivityChecker.isConnected(context) && menuItem.type != "log_out" && menuItem.type != "settings") {
                    adapter.manageUi.showDialog(
                        context,
                        context.getString(R.string.connection_error_prompt_msg),
                        context.getString(R.string.internet_required_for_option),
                        null, false, true, null, true, null
                    )
                } else {
                    // Item types other than the four below do nothing.
                    when (menuItem.type) {
                        "app" -> {
                            val intent =
                                Intent(context, WebPageView::class.java)
                            intent.putExtra("url", menuItem.url)
                            intent.putExtra("name", menuItem.text)
                            context.startActivity(intent)
                        }

                        "browser" -> {
                            val url = menuItem.url
                            // ACTION_VIEW throws when no installed app can handle the URL. The
                            // error is reported and a generic dialog is shown instead of a crash.
                            try {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url)
                                    )
                                )
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance()
                                    .recordException(Exception("Can't open browser: $e"))
                                adapter.manageUi.showDialog(
                                    context, context.getString(R.string.unknown_error),
                                    null, null, false, true, null, true, null
                                )
                            }
                        }

                        "log_out" -> {
                            val msg =
                                context.getString(R.string.confirm_logout_prompt_msg)
                            // The logout itself runs only from the dialog's positive button.
                            val handler = LogOutHandler(6, adapter)
                            adapter.manageUi.showDialog(
                                context,
                                msg,
                                null, null, false, true, null, false, handler
                            )
                        }

                        "settings" -> context.startActivity(Intent(context, Settings::class.java))
                    }
                }
            }

            6 -> {
                val holder = target as SubscriptionHolder
                val adapter = payload as SubscriptionAdapter
                // Skipped while the badge is already visible, so repeated taps do not restart the
                // animation.
                if (holder.badge.visibility != View.VISIBLE) {
                    holder.badge.visibility = View.VISIBLE
                    // fadeIn holds alpha at 1 for 1500 ms. fadeOut waits 1500 ms, then goes from 1
                    // to 0 over 1500 ms. The badge is fully shown for 1.5 s and transparent at 3
                    // s.
                    val fadeIn =
                        ObjectAnimator.ofFloat(holder.badge, View.ALPHA, 1f, 1f)
                    val fadeOut =
                        ObjectAnimator.ofFloat(holder.badge, View.ALPHA, 1f, 0f)
                    fadeIn.duration = 1500
                    fadeOut.duration = 1500
                    fadeOut.startDelay = 1500
                    fadeIn.start()
                    fadeOut.start()
                    // Added after start() but before the delayed fadeOut can end, so its end
                    // callback is still delivered.
                    fadeOut.addListener(VisibilityListener(5, holder.badge))
                }
            }
        }


    }
}
