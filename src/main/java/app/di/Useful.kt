/*
 * General helper used across screens. Most stored values live in the private settings preferences
 * file, read through the companion's settings function: the session token, the store and customer
 * ids, and the billing info as Gson JSON. Many instance methods only forward to companion
 * functions, so callers get the same result from either form. Device values come from the
 * platform, the package manager and resources.
 */
package app.di

import analytics.GtmUtils
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import app.common.PowerSaverHelper
import app.ui.callbacks.ActivityContextHelper
import com.google.gson.Gson
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageUI
import com.melnerio.model.BillingInfo
import com.melnerio.tools.BaseClass
import java.io.IOException
import java.nio.charset.CharsetEncoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Locale
import logging.AppLogger

/**
 * The app's general helper: input checks, the session and customer values kept in the "settings"
 * preferences, device and app details sent to the API, and cache expiry.
 */
class Useful(
    val context: Context,
    baseClass: BaseClass,
    private val connectivity: ConnectivityChecker,
    gtmUtils: GtmUtils,
    manageNumbers: ManageNumbers,
    powerSaverHelper: PowerSaverHelper,
    val writeLog: AppLogger,
    val manageUI: ManageUI
) {
    /** Text this encoder accepts fits the 160-character SMS segment. */
    val charsetEncoder: CharsetEncoder = StandardCharsets.ISO_8859_1.newEncoder()

    /**
     * True only for non-empty text that matches the platform's email address pattern.
     */
    fun isValid(text: CharSequence?) = Companion.isValid(text)

    /**
     * Same check as isValid.
     */
    fun isValidEmail(email: String?) = Companion.isValid(email)

    /** Whether the app declares the StartUp screen, so that Login can go back to it. */
    fun canReturnToStartUp(activity: Activity) = try {
        // The returned info is discarded; only whether the lookup throws matters.
        activity.packageManager.getActivityInfo(ComponentName(activity, "com.melnerio.ui.StartUp"), 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Null becomes empty text; FROM_HTML_MODE_LEGACY needs API level 24 or later.
     */
    fun fromHtml(html: String?): Spanned = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)

    fun readDefaultCountriesJson(context: Context): String? = try {
        // Reads the whole asset as UTF-8 text and closes the reader through use; a missing or
        // unreadable asset gives null.
        context.assets.open("default_countries.json").bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }

    /**
     * Always reads the default countries asset.
     */
    fun readAssetFile(context: Context) = readDefaultCountriesJson(context)

    /** A cache kept in the preferences file [name] expires at the time stored under "[name]_date". */
    fun shouldRefresh(context: Context, name: String) =
        System.currentTimeMillis() >= context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(name + "_date", 0)

    /** A country name as the server sends it, with each word capitalised: "UNITED STATES" gives "United States". */
    fun formatName(name: String?) = name?.lowercase(Locale.ROOT)?.split(" ")
        ?.joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.ROOT) } }

    /**
     * Checks the context passed here, not the checker's own fields.
     */
    fun isNetworkAvailable(context: Context) = connectivity.isNetworkAvailable(context)

    fun getSessionToken(context: Context) = Companion.getSessionToken(context)

    /** [token] when set, otherwise the stored session token; a missing one is logged when [required]. */
    fun getSessionToken(context: Context, token: String?, required: Boolean): String? {
        // An empty argument counts as unset. With token "" and no stored token the result is null,
        // and it is logged only when required is true.
        val sessionToken = if (token.isNullOrEmpty()) Companion.getSessionToken(context) else token
        if (sessionToken.isNullOrEmpty()) {
            if (required) writeLog.logError(context, Useful::class.java, "Session token is missing")
            return null
        }
        return sessionToken
    }

    fun getAuthToken(context: Context, token: String?, required: Boolean) = getSessionToken(context, token, required)

    /** The API script that the {path} segment of a request names. */
    fun getDeviceInfo(context: Context) = "mobile_api.php"

    /**
     * Empty text when no store id is stored, never null.
     */
    fun getStoreId(context: Context) = settings(context).getString("store_id", "") ?: ""

    /**
     * Null when absent; LoginActivity.getCustomerId turns that into empty text.
     */
    fun getCustomerNumber(context: Context) = settings(context).getString("customer_id", null)

    fun getAppVersion(context: Context) = Companion.getAppVersion(context)

    /**
     * The device's SDK level as text: a device on level 34 gives "34".
     */
    fun getApiVersion(context: Context) = Build.VERSION.SDK_INT.toString()

    /** The SIP user agent: app name and version, and the Android release. */
    fun getUserAgent(context: Context) = "${context.getString(R.string.app_name)}/${getAppVersion(context)} (Android ${Build.VERSION.RELEASE})"

    /**
     * Returns the stored session token itself.
     */
    fun getHashKey(context: Context) = Companion.getSessionToken(context)

    /**
     * Reads what saveBillingInfo wrote. The result is null when nothing is stored, and Gson throws
     * on text that is not valid JSON for BillingInfo.
     */
    fun getBillingInfo(context: Context): BillingInfo? =
        settings(context).getString("billing_info", null)?.let { Gson().fromJson(it, BillingInfo::class.java) }

    fun saveBillingInfo(context: Context, billingInfo: BillingInfo) {
        // apply writes to disk in the background; getBillingInfo sees the new value in memory at
        // once.
        settings(context).edit().putString("billing_info", Gson().toJson(billingInfo)).apply()
    }

    fun resetCustomerInfo(context: Context) {
        // Only the billing info is removed; the session token and the customer and store ids stay.
        settings(context).edit().remove("billing_info").apply()
    }

    fun getDeviceId(context: Context) = Companion.getDeviceId(context)

    /**
     * Gives 64 lowercase hex characters from getDeviceSecret; the same device id and value always
     * give the same result.
     */
    fun encodeValue(context: Context, value: String) = Companion.getDeviceSecret(context, value)

    fun formatCountryCode(countryCode: String) = countryCode.uppercase(Locale.ROOT)

    /**
     * Read from the sms_enabled boolean resource, so the value can differ by resource
     * configuration.
     */
    fun isSmsAvailable(context: Context) = context.resources.getBoolean(R.bool.sms_enabled)

    /** Whether Google Play services is installed. */
    fun isGpsAvailable(context: Context) = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Calls [number] on the in-call screen; [from] names the screen the call was started from. */
    fun dial(context: Context, number: String?, from: String) {
        // Logged before the null check, so a null number is still recorded.
        writeLog.log(context, Useful::class.java, "$from: call $number")
        // A null number ends here with no call; a context that is not an Activity throws
        // ClassCastException.
        ActivityContextHelper.callNumber(number ?: return, context as Activity)
    }

    companion object {
        /**
         * The one private preferences file that all the stored values above share.
         */
        private fun settings(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

        fun isValid(text: CharSequence?) = !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

        /**
         * Null until a token is stored under session_token, the key RechargeApi watches.
         */
        fun getSessionToken(context: Context): String? = settings(context).getString("session_token", null)

        fun getToken(context: Context) = getSessionToken(context)

        fun getAppVersion(context: Context): String = try {
            // A missing package or a null versionName gives empty text.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        /**
         * Empty text when the platform has no ANDROID_ID value.
         */
        fun getDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        /** SHA-256 of the device id followed by [value], in hex. */
        fun getDeviceSecret(context: Context, value: String): String =
            MessageDigest.getInstance("SHA-256").digest((getDeviceId(context) + value).toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}
