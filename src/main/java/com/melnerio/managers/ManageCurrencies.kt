/*
 * Keeps the currency list as a JSON array in the "currencies" preferences and reads it back as a
 * mutable list. Saving also records when the stored list expires.
 */
package com.melnerio.managers

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnerio.model.CurrencyClass
import java.util.Arrays

object ManageCurrencies {
    @JvmStatic
    fun getAllCurrencies(context: Context): ArrayList<CurrencyClass> {
        val currenciesPrefs = context.getSharedPreferences("currencies", Context.MODE_PRIVATE)
        val json = currenciesPrefs.getString("currencies_list", "")
        // The TypeToken keeps the array's element type so Gson can rebuild CurrencyClass objects.
        val type = object : TypeToken<Array<CurrencyClass>>() {}.type
        // Nothing stored yet (a new user) gives an empty list.
        val array = Gson().fromJson<Array<CurrencyClass>>(json, type) ?: return ArrayList()
        return ArrayList(Arrays.asList(*array))
    }

    @JvmStatic
    fun saveCurrencies(currencies: Array<CurrencyClass>, context: Context) {
        val currenciesPrefs = context.getSharedPreferences("currencies", Context.MODE_PRIVATE)
        val prefsEditor = currenciesPrefs.edit()
        val gson = Gson()
        val json = gson.toJson(currencies)
        prefsEditor.putString("currencies_list", json)
        // The stored long is a deadline, not the save time: now plus 12 × 60 × 60 × 1000 ms.
        prefsEditor.putLong("currencies_date", System.currentTimeMillis() + 43200000) // 12 hours
        prefsEditor.apply()
    }
}
