/*
 * Handles a tap on one phone-number row of a contact: index 0 places a call, and any other index
 * opens a messaging screen. A number that has a country is dialled at once through the adapter's
 * numberUtils. A number without one is dialled at once only if "confirmed_numbers" holds true
 * under its formatted number; otherwise a dialog asks the user to confirm the country. The
 * messaging path starts with NewSms and may switch to MainSmsList or CustomSmsList, based on the
 * normalized number and the adapter's smsThread. The adapter's context, numberUtils, manageNumbers
 * and smsThread are read at click time, so their current values are used.
 */
package contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.di.SpeedDialCallback
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.model.ContactNumberClass
import com.melnerio.ui.CustomSmsList
import com.melnerio.ui.MainSmsList
import com.melnerio.ui.NewSms
import com.melnerio.ui.contact.ContactInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * index picks the action when the row is clicked: 0 means call, and every other value means
 * message.
 */
public class ContactNumberClickListener(
    val numberClass: ContactNumberClass,
    val contactAdapter: ContactAdapter,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                if (numberClass.hasCountry) {
                    // The source tag given to dial is "Contact" when the adapter sits in
                    // ContactInfo and "CallInfo" for any other context.
                    val source =
                        if (contactAdapter.context is ContactInfo) "Contact" else "CallInfo"
                    contactAdapter.numberUtils.dial(
                        contactAdapter.context,
                        numberClass.formattedNumber,
                        source
                    )
                } else {
                    // A missing country gives an empty name, so the prompt ends with the string
                    // resource followed directly by "?".
                    val contactCountry =
                        numberClass.country?.name ?: ""
                    // This cast assumes the adapter's context is an Activity; any other context
                    // throws ClassCastException here.
                    val activity = contactAdapter.context as Activity
                    val number = numberClass.formattedNumber
                    val sharedPreferences =
                        activity.getSharedPreferences("confirmed_numbers", Context.MODE_PRIVATE)
                    // A number stored as true is dialled with the "Contact_altered" source, and
                    // the return leaves onClick before any dialog is built.
                    if (sharedPreferences.getBoolean(
                            number,
                            false
                        )
                    ) {
                        contactAdapter.numberUtils.dial(
                            activity,
                            number,
                            "Contact_altered"
                        )
                        return
                    }
                    val message = activity.getString(
                        R.string.contact_confirm_country
                    ) + contactCountry + "?"
                    // The callback gets the same preferences and number that were checked above,
                    // along with numberUtils and the activity.
                    val onConfirm = SpeedDialCallback(
                        sharedPreferences,
                        number,
                        contactAdapter.numberUtils,
                        activity,
                        0
                    )
                    val manageUI = contactAdapter.numberUtils.manageUI
                    // Only the message and the confirm callback carry values; every other optional
                    // argument is null or false.
                    ManageUI.showDialog(
                        manageUI,
                        activity,
                        message,
                        null,
                        null,
                        false,
                        false,
                        null,
                        false,
                        onConfirm,
                        16378
                    )
                }
            }
            else -> {
                // Activities are started and toasts shown from the main dispatcher, in a new scope
                // that is not tied to the view or the adapter.
                CoroutineScope(Dispatchers.Main).launch {
                    // A row without a number only shows a toast.
                    if (numberClass.number != null) {
                        // NewSms with the raw number is the default target, used when no later
                        // branch replaces the intent.
                        var intent = Intent(
                            contactAdapter.context,
                            NewSms::class.java
                        )
                        intent.putExtra("number", numberClass.number)
                        val normalizedNumber =
                            contactAdapter.manageNumbers.normalizeNumber(numberClass.number)
                        // An empty normalized number swaps in MainSmsList; the new Intent drops
                        // the "number" extra added just above.
                        if (normalizedNumber == "") {
                            intent = Intent(
                                contactAdapter.context,
                                MainSmsList::class.java
                            )
                        } else {
                            val smsThreadClass = contactAdapter.smsThread
                            // Only a thread with a non-null id redirects to CustomSmsList, which
                            // gets the normalized number instead of the raw one.
                            if (smsThreadClass != null && smsThreadClass.id != null) {
                                intent = Intent(
                                    contactAdapter.context,
                                    CustomSmsList::class.java
                                )
                                intent.putExtra("number", normalizedNumber)
                            }
                        }
                        // The empty content_sms extra is added to whichever intent was chosen.
                        intent.putExtra("content_sms", "")
                        contactAdapter.context.startActivity(intent)
                    } else {
                        val failedMessage = contactAdapter.context.getString(
                            R.string.contact_sms_unavailable
                        )
                        Toast.makeText(
                            contactAdapter.context,
                            failedMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }
}
