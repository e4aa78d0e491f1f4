/*
 * Works out a two-letter country code for the device and reads the user's saved default country.
 * getDeviceCountry tries the SIM's country first. On non-CDMA phones it next tries the network's
 * country; on CDMA phones it maps the home operator's MCC instead. After that it uses the current
 * locale's country and finally returns "us". A source is accepted only when it yields exactly two
 * characters. Letter case depends on the source: the MCC table gives uppercase, the last fallback
 * lowercase, and telephony and locale values pass through unchanged.
 */
package com.melnerio.managers

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object ManageCountries {
    @JvmStatic
    fun getDeviceCountry(context: Context): String {
        var country: String? = null
        // A SIM value of any length other than two, such as an empty string, moves on to the next
        // source.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountry = telephonyManager.simCountryIso

        if (simCountry != null && simCountry.length == 2) { // SIM country code is available
            return simCountry
        } else if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // Device is not CDMA
            val networkCountry = telephonyManager.networkCountryIso
            if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                return networkCountry
            }
        } else {
            val systemProperties: Class<*>
            try {
                // SystemProperties is reached by reflection; each failure caught below leaves
                // country null.
                systemProperties = Class.forName("android.os.SystemProperties")
                val get = systemProperties.getMethod("get", String::class.java)

                val homeOperator = get.invoke(systemProperties, "ro.cdma.home.operator.numeric") as String

                // Map the MCC of the CDMA home operator to a country code.
                if (homeOperator.length >= 3) {
                    // The first three digits form the MCC: a home operator of "31000" gives 310
                    // and country "US". An MCC missing from this table leaves country null.
                    val mcc = Integer.parseInt(homeOperator.substring(0, 3))
                    when (mcc) {
                        310, 311, 312, 316 -> {
                            country = "US"
                        }
                        330 -> {
                            country = "PR"
                        }
                        434 -> {
                            country = "UZ"
                        }
                        255 -> {
                            country = "UA"
                        }
                        414 -> {
                            country = "MM"
                        }
                        619 -> {
                            country = "SL"
                        }
                        450 -> {
                            country = "KR"
                        }
                        634 -> {
                            country = "SD"
                        }
                        232 -> {
                            country = "AT"
                        }
                        204 -> {
                            country = "NL"
                        }
                        262 -> {
                            country = "DE"
                        }
                        247 -> {
                            country = "LV"
                        }
                        455 -> {
                            country = "MO"
                        }
                        460 -> {
                            country = "CN"
                        }
                        283 -> {
                            country = "AM"
                        }
                    }
                }
            } catch (e: ClassNotFoundException) {
                // Do nothing
            } catch (e: NoSuchMethodException) {
                // Do nothing
            } catch (e: IllegalAccessException) {
                // Do nothing
            } catch (e: InvocationTargetException) {
                // Do nothing
            } catch (e: NullPointerException) {
                // Do nothing
            }

            // This check is reached only on CDMA phones; without a mapped MCC the method goes on
            // to the locale fallback.
            if (country != null && country.length == 2) {
                return country
            }
        }

        // Fall back to the country of the device's configured locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before Android N the single deprecated locale field is used; from N on, the first
            // entry of the locale list is used.
            country = context.resources.configuration.locale.country
        } else {
            country = context.resources.configuration.locales.get(0)
                .country
        }

        // A locale without a region, such as plain "en", has an empty country and ends in the "us"
        // fallback.
        return if (country != null && country.length == 2) {
            country
        } else { // Final fall-back if no other method yields country code.
            "us"
        }
    }

    @JvmStatic
    fun getDefaultCountry(context: Context): String {
        // The saved default country from the settings preferences, or "us" when none was stored.
        var defaultCountry = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getString("default_country", "us")!!
        // Lowercasing with the root locale makes the result independent of the device language:
        // "DE" becomes "de".
        defaultCountry = defaultCountry.lowercase(Locale.ROOT)
        return defaultCountry
    }
}
