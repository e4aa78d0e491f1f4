/*
 * Stores offline-calling settings in the "offline_calling" shared preferences and drives the flow
 * that starts an offline call. The companion functions read and write that file: the enabled flag,
 * the pinless numbers and the residential country, the last two as Gson JSON. updatePinlessList
 * turns a server result into either a toast or a saved list. inflateContactRow builds a contact
 * row whose offline-call button gets a click listener that holds this manager.
 * promptOfflineCalling works out the device's country and turns the flag off when it differs from
 * the saved residential country, then either opens the confirmation screen or asks the user to
 * enable the feature.
 */
package com.melnerio.managers

import androidx.appcompat.app.AlertDialog

import analytics.GtmUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.melnerio.R
import com.melnerio.model.ContactClass
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.model.ResultAddPinlessNumber
import com.melnerio.ui.CallInfo
import com.melnerio.ui.OfflineCallingConfirmation
import com.melnerio.ui.SuggestOfflineCalling

import androidx.appcompat.app.AppCompatActivity
import base.BaseActivity

import java.lang.reflect.InvocationTargetException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.AppLogger

class ManageOfflineCalls(val analytics: GtmUtils, val logger: AppLogger) {
    companion object {
        /**
         * True only when the device reports the telephony feature and the app's has_telephony
         * resource flag is also true; the resource is not read when the feature is missing.
         */
        fun hasTelephony(context: Context): Boolean {
            val packageManager: PackageManager = context.packageManager
            return if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                false
            } else {
                context.resources.getBoolean(R.bool.has_telephony)
            }
        }

        /**
         * Reads the flag written by setEnabled; a missing key counts as disabled.
         */
        fun isEnabled(context: Context): Boolean {
            val sharedPreferences = context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)
            val isEnabled = sharedPreferences.getBoolean("enabled", false)
            return isEnabled
        }

        /**
         * Serializes the array as a JSON string array and replaces any list saved before; apply
         * writes to disk asynchronously.
         */
        fun savePinlessNumbers(numbers: Array<String>, context: Context) {
            val gson = Gson()
            val json = gson.toJson(numbers)

            val sharedPreferences = context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)
            sharedPreferences.edit().putString("pinless_numbers", json).apply()
        }

        /**
         * Saves the country as JSON under the key that promptOfflineCalling reads back to get its
         * code.
         */
        fun saveResidentialCountry(country: OfflineCallingCountry, context: Context) {
            val gson = Gson()
            val json = gson.toJson(country)

            val sharedPreferences = context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)
            sharedPreferences.edit().putString("residential_country", json).apply()
        }

        /**
         * Handles a pinless-number server result; a null result is treated as a network failure.
         */
        fun updatePinlessList(result: ResultAddPinlessNumber?, context: Context) {
            if (result == null) {
                // The toast is launched on Dispatchers.Main, so this works when called from a
                // worker thread.
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(
                        context,
                        context.getString(R.string.network_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
                return
            }
            // A failed status with no error message, or any other status, falls through to the
            // check below and changes nothing unless it is a successful result.
            if (result.status == "failed" && result.errorMessage != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(
                        context,
                        result.errorMessage,
                        Toast.LENGTH_LONG
                    ).show()
                }
                return
            }
            // Only a successful result that carries a list overwrites the saved numbers.
            if (result.status == "successful" && result.pinlessNumbers != null) {
                savePinlessNumbers(result.pinlessNumbers, context)
            }
        }
    }

    /**
     * Inflates one contact row, fills in the name and phone, and wires the offline-call button;
     * the row is returned whether or not it was attached to the list.
     */
    fun inflateContactRow(
        pinlessNumbers: ArrayList<ContactNumberClass>,
        lvContacts: ListView,
        activity: AppCompatActivity,
        contact: ContactClass,
    ): ViewGroup {
        val inflater: LayoutInflater = activity.layoutInflater
        val layout: ViewGroup =
            inflater.inflate(R.layout.item_contact, lvContacts, false) as ViewGroup

        // Inside CallInfo the plain call button is hidden.
        if (activity is CallInfo) {
            val callImage: TextView = layout.findViewById(R.id.frag_contact_call_image)
            callImage.visibility = View.GONE
        }


        // The row is attached as a non-selectable footer only when the list has none yet, so
        // repeated calls do not stack footers.
        if (lvContacts.footerViewsCount == 0) {

            lvContacts.addFooterView(layout, null, false)
        }

        val nameLayout: TextInputEditText = layout.findViewById(R.id.itemContactName)
        val phoneLayout: TextInputEditText = layout.findViewById(R.id.itemContactPhone)
        nameLayout.setText(contact.title)
        phoneLayout.setText(contact.subtitle)

        // Without telephony the whole offline-calling area is hidden and no listener is set.
        if (!hasTelephony(activity)) {
            val offlineLayout =
                layout.findViewById<RelativeLayout>(R.id.frag_contact_offline_calling_layout);
            offlineLayout.visibility = View.GONE
        } else {
            val callImageOffline: TextView =
                layout.findViewById(R.id.frag_contact_call_image_offline)
            // The activity must be a BaseActivity here, otherwise the cast throws
            // ClassCastException.
            callImageOffline.setOnClickListener(
                OfflineNumberClickListener(
                    pinlessNumbers,
                    this,
                    layout,
                    activity as BaseActivity
                )
            )

        }
        return layout

    }

    /**
     * Logs the new value and persists it; isEnabled reads it back.
     */
    fun setEnabled(context: Context, enabled: Boolean) {
        logger.writeLog(
            context,
            ManageOfflineCalls::class.java,
            "Change stats of offline calling: $enabled"
        )
        val sharedPreferences = context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("enabled", enabled).apply()
    }

    /**
     * Decides whether an offline call to number goes straight to confirmation or first asks the
     * user to enable offline calling.
     */
    fun promptOfflineCalling(context: Context, number: String?) {
        var locale: String? = null
        val sharedPreferences = context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)
        // Code of the saved residential country, or null when none was saved, since Gson returns
        // null for a null string.
        val locationMemo = Gson().fromJson(sharedPreferences.getString("residential_country", null), OfflineCallingCountry::class.java)?.code


        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        locale = tm.simCountryIso

        // Fallback order when the SIM gives no two-letter code: the CDMA home operator property on
        // CDMA phones, otherwise the network country, then the configured locale, and finally
        // "us".
        if (locale == null || locale.length != 2) {
            if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                locale = null
                try {
                    // SystemProperties is reached through reflection; any of the caught failures
                    // leaves locale null, so the fallbacks below run.
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getMethod("get", String::class.java)
                    val cdmaCountryCode = get.invoke(c, "ro.cdma.home.operator.numeric") as String
                    // The first three digits are taken as the country code; for example "310260"
                    // gives 310 and so "US". Codes not listed leave locale null.
                    if (cdmaCountryCode.length >= 3) {
                        val mcc = cdmaCountryCode.substring(0, 3).toInt()
                        when (mcc) {
                            204 -> locale = "NL"
                            232 -> locale = "AT"
                            247 -> locale = "LV"
                            255 -> locale = "UA"
                            262 -> locale = "DE"
                            283 -> locale = "AM"
                            310, 311, 312, 316 -> locale = "US"
                            330 -> locale = "PR"
                            414 -> locale = "MM"
                            434 -> locale = "UZ"
                            450 -> locale = "KR"
                            455 -> locale = "MO"
                            460 -> locale = "CN"
                            619 -> locale = "SL"
                            634 -> locale = "SD"
                        }
                    }
                } catch (ex: ClassNotFoundException) {  // Not interested in exceptions; use locale as-is.
                } catch (ex: NoSuchMethodException) {
                } catch (ex: IllegalAccessException) {
                } catch (ex: InvocationTargetException) {
                } catch (ex: NullPointerException) {
                }

            } else {
                locale = tm.networkCountryIso
            }
            if (locale == null || locale.length != 2) {
                // From API 24 the first configured locale is used, on earlier versions the single
                // locale field.
                locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.resources.configuration.locales.get(0).country
                } else {
                    context.resources.configuration.locale.country
                }
                if (locale == null || locale.length != 2) {
                    locale = "us"
                }
            }
        }
        // Away from the residential country (or with none chosen yet), offline calling is switched
        // off and the prompt below is shown. The SIM gives the code in lower case.
        if (!locale.equals(locationMemo, ignoreCase = true)) {
            setEnabled(context, false)
        }

        // The flag is read after the possible reset above, so a country mismatch always leads to
        // the dialog.
        if (isEnabled(context)) {
            val intent = Intent(context, OfflineCallingConfirmation::class.java)
            intent.putExtra("number", number)
            // When called from SuggestOfflineCalling, that screen is finished before the
            // confirmation starts.
            if (context is SuggestOfflineCalling) {
                (context as Activity).finish()
            }
            context.startActivity(intent)
        } else {
            analytics.logEvent(context, "oc_ask_enable")
            val dialogBuilder = AlertDialog.Builder(
                context
            )
            dialogBuilder.setTitle(context.getString(R.string.offline_calls_dialog_title))
            // The listener gets 0 for the positive button and 1 for the negative, together with
            // this manager.
            dialogBuilder.setPositiveButton(context.getString(R.string.offline_calls_dialog_positive), OfflineCallsDialogClickListener(0, context, this))
            dialogBuilder.setNegativeButton(context.getString(R.string.offline_calls_dialog_negative), OfflineCallsDialogClickListener(1, context, this))
            val dialog = dialogBuilder.create()
            dialog.show()
        }
    }
}
