/*
 * Dispatches clicks from several lists and screens through one listener, choosing the action by
 * the integer type given at construction. The target and payload are untyped and are cast inside
 * each branch, so every caller must pass the pair its branch expects; a mismatch throws
 * ClassCastException only when the click happens. Depending on the type, a click saves a choice
 * and closes the screen, updates a view model, opens an activity or URL, dials a number, animates
 * a badge, requests permissions or removes a chip. Nothing is kept between clicks beyond the three
 * constructor values.
 */
package ui.adapters

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import anim.VisibilityListener
import com.google.android.material.chip.Chip
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.R
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.model.CurrencyClass
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.model.RecentCall
import com.melnerio.model.SmsThread
import com.melnerio.ui.CurrenciesList
import com.melnerio.ui.CustomSmsList
import com.melnerio.ui.InCallScreen
import com.melnerio.ui.MicrophonePermission
import com.melnerio.ui.NewSms
import com.melnerio.ui.OfflineCallingCountries
import com.melnerio.ui.Settings
import com.melnerio.ui.WebPageView
import util.LogOutHandler

/**
 * Type codes handled: 0 country code, 1 currency, 2 SMS thread, 3 more-menu item, 4
 * offline-calling country, 5 recent call, 6 subscription badge, 8 in-call permissions, 9
 * microphone permission; any other value is treated as a chip removal on the NewSms screen.
 */
class ClickHandler(
    val target: Any?,
    val type: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val adapter = target as CountryCodeAdapter
                val activity = adapter.activity
                // Stores the code, lower-cased by CountryCodeAdapter, under default_country in the
                // private settings preferences; a null payload removes that key instead, and apply
                // writes asynchronously, so finish does not wait for disk.
                activity.getSharedPreferences(
                    "settings", Activity.MODE_PRIVATE
                )
                    .edit().putString(
                        "default_country",
                        payload as String?
                    ).apply()
                activity.finish()
            }

            1 -> {
                val adapter = target as ChoiceAdapter
                val currency = payload as CurrencyClass
                val activity = adapter.host as CurrenciesList
                // Publishes the clicked currency as the screen's selection, then rebinds every
                // row, not just the clicked one, so each row's bound state is refreshed.
                activity.viewModel.selectedCurrency.value = currency
                adapter.notifyDataSetChanged()
            }

            2 -> {
                val adapter = target as SmsAdapter
                val smsThread = payload as SmsThread
                val ctx = adapter.context
                // Opens the message list for this thread, passing only the thread's number as the
                // number extra.
                val intent = Intent(ctx, CustomSmsList::class.java)
                intent.putExtra("number", smsThread.number)
                ctx.startActivity(intent)
            }

            3 -> {
                val adapter = target as MoreMenuAdapter
                val holder = payload as MoreMenuHolder
                // Position of the holder in the adapter it is bound to, or -1 when unbound
                val pos = holder.adapterPosition
                if (pos == -1) return
                val menuItem = adapter.menuItems[pos]
                val context = adapter.context as Activity
                // Without a connection only log_out and settings still act; every other item type
                // shows the connection error dialog instead.
                if (!adapter.connectivityChecker.isConnected(context) && menuItem.type != "log_out" && menuItem.type != "settings") {
                    adapter.manageUi.showDialog(
                        context,
                        context.getString(R.string.connection_error_prompt_msg),
                        context.getString(R.string.internet_required_for_option),
                        null, false, true, null, true, null
                    )
                } else {
                    // Item types other than the four listed fall through and the click does
                    // nothing.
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
                            // An ACTION_VIEW intent that no app can handle throws, so the failure
                            // is recorded to Crashlytics and a generic error dialog is shown
                            // instead of crashing.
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
                            // Nothing is logged out on this click; a LogOutHandler built with code
                            // 6 and the adapter is handed to the confirmation dialog.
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

            4 -> {
                // Unlike types 0 to 3, the adapter arrives as payload and the item as target; a
                // null country makes the click a no-op.
                val adapter = payload as CountryListAdapter
                val offlineCallingCountry = target as OfflineCallingCountry?
                if (offlineCallingCountry != null) {
                    // The adapter's listener must be the OfflineCallingCountries screen, which is
                    // closed once the residential country is saved.
                    val activity = adapter.listener as OfflineCallingCountries
                    ManageOfflineCalls.saveResidentialCountry(
                        offlineCallingCountry,
                        activity
                    )
                    Log.d(
                        "OfflineCallingCountries",
                        "countryClicked: Residential country saved is $offlineCallingCountry"
                    )
                    activity.finish()
                }
            }

            5 -> {
                val call = target as RecentCall
                val adapter = payload as RecentCallAdapter
                // Entries whose number is an empty string are skipped, so clicking them does
                // nothing.
                if (call.number != "") {
                    adapter.numberFormatter.dial(
                        adapter.context,
                        call.number,
                        "RecentCalls"
                    )
                }
            }

            6 -> {
                val holder = target as SubscriptionHolder
                val adapter = payload as SubscriptionAdapter
                // Clicks while the badge is already visible are ignored, so repeated taps do not
                // restart the animation.
                if (holder.badge.visibility != View.VISIBLE) {
                    holder.badge.visibility = View.VISIBLE
                    // The first animator holds alpha at 1 for 1.5 s while the second, delayed 1.5
                    // s, fades it to 0 over the next 1.5 s: the badge is fully shown for about 1.5
                    // s and transparent by 3 s.
                    val fadeIn =
                        ObjectAnimator.ofFloat(holder.badge, View.ALPHA, 1f, 1f)
                    val fadeOut =
                        ObjectAnimator.ofFloat(holder.badge, View.ALPHA, 1f, 0f)
                    fadeIn.duration = 1500
                    fadeOut.duration = 1500
                    fadeOut.startDelay = 1500
                    fadeIn.start()
                    fadeOut.start()
                    // Attached to the fade-out, so it hears the end of that animator roughly 3 s
                    // after the click.
                    fadeOut.addListener(VisibilityListener(5, holder.badge))
                }
            }

            8 -> {
                val screen = target as InCallScreen
                val dialog = payload as Dialog
                val viewModel = screen.viewModel
                // The screen's Bluetooth adapter must be non-null here; the !! throws otherwise.
                val bluetoothAdapter = screen.bluetoothAdapter!!

                val permissions =
                    arrayOf(
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_SCAN",
                        "android.permission.POST_NOTIFICATIONS"
                    )

                // Each API-level branch picks a permission set; when Bluetooth is off only the
                // set's last, non-Bluetooth entry is requested. Example: on API 33 with Bluetooth
                // off, perms is just POST_NOTIFICATIONS; on API 31 with it on, both Bluetooth
                // permissions plus READ_PHONE_STATE.
                var perms: Array<String>
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (bluetoothAdapter.isEnabled) perms = permissions
                    else perms = arrayOf(permissions[2])
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val permissions =
                        arrayOf(
                            "android.permission.BLUETOOTH_CONNECT",
                            "android.permission.BLUETOOTH_SCAN",
                            "android.permission.READ_PHONE_STATE"
                        )
                    perms = if (bluetoothAdapter.isEnabled) permissions
                    else arrayOf(permissions[2])
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    val permissions =
                        arrayOf(
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.READ_PHONE_STATE"
                        )
                    perms = if (bluetoothAdapter.isEnabled) permissions
                    else arrayOf(permissions[2])
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    val permissions =
                        arrayOf("android.permission.BLUETOOTH", "android.permission.READ_PHONE_STATE")
                    perms = if (bluetoothAdapter.isEnabled) permissions
                    else arrayOf(permissions[1])
                } else {
                    val permissions =
                        arrayOf("android.permission.BLUETOOTH", "android.permission.READ_PHONE_STATE")
                    perms = if (bluetoothAdapter.isEnabled) permissions
                    else arrayOf(permissions[1])
                }

                // InCallScreen's launcher receives the result; the dialog is dismissed right after
                // launching, not after the user answers.
                screen.permissionRequester.launch(perms)

                dialog.dismiss()
            }

            9 -> {
                val screen = target as MicrophonePermission
                val dialog = payload as Dialog
                // Same order as type 8: start the request, then dismiss the prompt dialog.
                screen.requestPermission()
                dialog.dismiss()
            }

            else -> {
                // Every type not matched above lands here, so the target must be a NewSms screen
                // and the payload one of its chips.
                val screen = target as NewSms
                val chip = payload as Chip
                screen.chipGroup.removeView(chip)
                // Removing the last chip hides the scroll area and shows the hint again.
                if (screen.chipGroup.childCount == 0) {
                    screen.scrollView.visibility = View.GONE
                    screen.hintTv.visibility = View.VISIBLE
                }
                // chipIds is kept in step with the group by dropping the removed chip's view id.
                screen.chipIds.remove(chip.id)
            }
        }


    }
}
