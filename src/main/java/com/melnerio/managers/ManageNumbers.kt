package com.melnerio.managers

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import java.util.regex.Pattern

object ManageNumbers {

    /**
     * Removes any non-numeric chars and normalizes international prefixes
     * (converts 00CC… and 011CC… to pure digits CC…)
     */
    @JvmStatic
    fun normalizeNumber(phoneNumber: String?): String {
        if (phoneNumber == null) return ""

        // Example: "+1 (555) 010-2000" becomes "15550102000".
        var number = Pattern.compile("[^\\d]").matcher(phoneNumber).replaceAll("")

        // Example: "0044 20 7946 0000" becomes "442079460000". Both checks run in turn, so
        // "00011…" also loses the "011" left after the first strip.
        if (number.length > 1 && number.startsWith("00")) {
            number = number.substring(2)
        }
        if (number.length > 2 && number.startsWith("011")) {
            number = number.substring(3)
        }
        return number
    }

    /**
     * Takes a phone number and turns it into dialable string with the correct prefix:
     *   - Keeps 00 and 011 if already present
     *   - Otherwise prefixes with + and formats the number via libphonenumber
     */
    @JvmStatic
    fun formatForDialing(phoneNumber: String?): String? {
        // The prefix is read from the raw input, so "00" or "011" counts only as the first
        // characters, with no leading space.
        val optPrefix = getDialingPrefix(phoneNumber)
        // 1) normalize
        val cleaned = normalizeNumber(phoneNumber)
        if (cleaned.isEmpty()) return cleaned

        // 2) prepend '+' so libphonenumber can parse it
        val plus = "+$cleaned"

        // 3) let libphonenumber auto-detect the region and parse
        return try {
            val util = PhoneNumberUtil.getInstance()
            // "ZZ" means unknown – the library will extract the correct region if it can
            val parsed = util.parse(plus, "ZZ")
            // format the parsed number with its country code
            val formatted = util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            // 4) strip the '+' and re-add the desired prefix
            Pattern.compile("[+]").matcher(formatted).replaceAll("")
                .let { optPrefix!! + it }
        } catch (ex: NumberParseException) {
            // fallback: if unparsable, return the input unchanged
            phoneNumber
        }
    }

    /**
     * Returns "00 " or "011 " prefix if present, defaulting to "+"
     */
    @JvmStatic
    fun getDialingPrefix(phoneNumber: String?): String? {
        return if (phoneNumber != null) {
            if (phoneNumber.length > 1 && phoneNumber.startsWith("00")) {
                "00 "
            } else if (phoneNumber.length > 2 && phoneNumber.startsWith("011")) {
                "011 "
            } else {
                "+"
            }
        } else {
            "+"
        }
    }

    /**
     * Tries to strip international country code, leaving a national number.
     * If parsing fails, returns the normalized number.
     */
    @JvmStatic
    fun toNationalNumber(context: Context, number: String?): String? {
        val examined = normalizeNumber(number)

        val phoneUtil = PhoneNumberUtil.getInstance()

        try {
            val defaultRegion = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("default_country", "us")!!
            val numberProto = phoneUtil.parse(
                examined,
                defaultRegion.lowercase(Locale.ROOT).uppercase(Locale.ROOT)
            )
            return numberProto.nationalNumber.toString()
        } catch (e: NumberParseException) {
            // Parse failure returns the normalized digits, not the original input.
            return examined
        }
    }

    /** True when the digits, read as an international number, form a valid phone number. */
    @JvmStatic
    fun checkNumber(phoneNumber: String?): Boolean = try {
        val util = PhoneNumberUtil.getInstance()
        util.isValidNumber(util.parse("+" + normalizeNumber(phoneNumber), "ZZ"))
    } catch (ex: NumberParseException) {
        false
    }

    @JvmStatic
    fun looksLikePhoneNumber(phoneNumber: String?): Boolean {
        // Accepts 7 to 18 raw characters that start with '+', "00" or "011", or are exactly 11
        // characters starting with '1'. Spaces and dashes count toward length. "15550102000"
        // passes, "5550102000" fails.
        return if (phoneNumber != null
            && phoneNumber.length >= 7
            && phoneNumber.length <= 18
        ) (!(phoneNumber[0] != '1' || phoneNumber.length != 11)
                || phoneNumber[0] == '+')
                || phoneNumber.startsWith("00")
                || phoneNumber.startsWith("011") else false
    }
}
