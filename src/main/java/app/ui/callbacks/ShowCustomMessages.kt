/*
 * Walks the given custom messages in order. For each one with non-empty text, it waits six
 * seconds, then builds an AlertDialog from a custom layout and shows it, unless the message's id
 * is marked true in the "custom_messages" preferences. Buttons with text and a recognised action
 * are placed on the two dialog buttons and wired through CustomButtonClickListener to one shared
 * ButtonActionHandler. show() does not wait for dismissal, so a later message can appear while an
 * earlier one is still open. The code inflates and shows views, so it must run in a coroutine on
 * the main thread.
 */
package app.ui.callbacks

import android.content.Context
import analytics.GtmUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melnerio.R
import com.melnerio.managers.CustomButtonClickListener
import com.melnerio.model.CustomMessageClass
import com.melnerio.ui.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import handlers.ButtonActionHandler
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

suspend fun showCustomMessages(customMessages: Array<CustomMessageClass>, activity: MainActivity) {
    for (customMessage in customMessages) {
        if (customMessage.text != "") {
            // The wait comes before the preference check, so it is spent even for a message that
            // is already marked. Three unmarked messages appear at about 6, 12 and 18 seconds.
            delay(TimeUnit.SECONDS.toMillis(6))
            // The body runs once, because the break at its end is reached on every pass.
            while (true) {
                Log.d("MainActivity", "onResume: Message shown")
                // Pushed before the preference check, so the event fires even when the dialog is
                // then skipped.
                GtmUtils.pushEvent(activity, "custom_message_shown")

                // a message is shown only while its id is not marked in the preferences
                if (!activity.useful.context
                        .getSharedPreferences("custom_messages", Context.MODE_PRIVATE)
                        .getBoolean(customMessage.id, false)
                ) {
                    activity.prepareCustomMessage()
                    // One handler instance with code 7 is shared by every button of this dialog.
                    val listener = ButtonActionHandler(activity, 7, customMessage)

                    val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                    val inflater = activity.layoutInflater
                    val dialogLayout: View =
                        inflater.inflate(R.layout.customs_msg_dialogue_main, null)
                    val messageText = dialogLayout.findViewById<TextView>(R.id.message_text)
                    val dialogTitle = dialogLayout.findViewById<TextView>(R.id.title)
                    val dialogIcon = dialogLayout.findViewById<ImageView>(R.id.cancel)
                    val btnPositive = dialogLayout.findViewById<Button>(R.id.first_button)
                    val btnNegative = dialogLayout.findViewById<Button>(R.id.second_button)

                    messageText.text = customMessage.text
                    builder.setView(dialogLayout)

                    val alert = builder.create()
                    // Whatever this loop sets, the setCancelable(false) after it leaves the dialog
                    // non-cancelable in every case.
                    if (customMessage.buttons != null && customMessage.buttons!!.isNotEmpty()) {
                        for (customButton in customMessage.buttons!!) {
                            if (customButton?.action == "force_close") {
                                alert.setCancelable(false)
                            } else {
                                alert.setCancelable(true)
                            }
                        }
                    }

                    // now dialog is not dismissed
                    alert.setCancelable(false)

                    if (customMessage.buttons != null && customMessage.buttons!!.isNotEmpty()) {
                        // i counts only the accepted buttons, so skipped entries take no slot. For
                        // example, [no text, "cancel" with text] puts the cancel button on
                        // btnPositive.
                        var i = 0
                        for (index in customMessage.buttons!!.indices) {
                            val customButton = customMessage.buttons!![index]
                            if (customButton!!.text == null || customButton.text.length == 0) continue
                            if (customButton.action == "open_url_browser"
                                || customButton.action == "open_url_webview"
                                || customButton.action == "cancel"
                                || customButton.action == "force_close"
                            ) {
                                // The first accepted button fills btnPositive and hides
                                // btnNegative. A second accepted button makes btnNegative visible
                                // again with its own text and code 1.
                                if (i == 0) {
                                    btnPositive?.text = customButton.text
                                    btnPositive?.setOnClickListener(
                                        CustomButtonClickListener(
                                            listener,
                                            customButton,
                                            alert,
                                            0
                                        )
                                    )
                                    btnNegative?.visibility = View.GONE
                                }
                                if (i == 1) {
                                    btnNegative?.text = customButton.text
                                    btnNegative?.setOnClickListener(
                                        CustomButtonClickListener(
                                            listener,
                                            customButton,
                                            alert,
                                            1
                                        )
                                    )
                                    btnNegative?.visibility = View.VISIBLE
                                }
                                // A third accepted button replaces the second's text and listener
                                // on btnNegative and uses code 2. Any later buttons only raise i.
                                if (i == 2) {
                                    btnNegative?.text = customButton.text
                                    btnNegative?.setOnClickListener(
                                        CustomButtonClickListener(
                                            listener,
                                            customButton,
                                            alert,
                                            2
                                        )
                                    )
                                }
                                i++
                            }
                        }
                    }
                    // show dialog only if activity is not finishing
                    if (!activity.isFinishing) {
                        // If showing fails, the error is recorded to Crashlytics as a new
                        // exception carrying the original's text, and the loop goes on to the next
                        // message.
                        try {
                            alert.show()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance()
                                .recordException(java.lang.Exception("Failed to show the alert dialog: $e"))
                        }
                    }
                }
                break
            }
        }
    }
}
