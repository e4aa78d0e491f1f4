/*
 * Holds the row's views through explicit setters and getters; each getter throws if it is called
 * before its setter.
 */
package ui.adapters

import android.widget.TextView

/**
 * The views of one ContactPickerAdapter row: the number and its country.
 */
class ContactHolder {
    private lateinit var numberText: TextView
    private lateinit var countryText: TextView

    fun setNumberText(view: TextView) { numberText = view }

    fun setCountryText(view: TextView) { countryText = view }

    fun getNumberText(): TextView = numberText

    fun getCountryText(): TextView = countryText
}
