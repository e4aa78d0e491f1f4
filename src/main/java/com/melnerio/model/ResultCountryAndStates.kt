/*
 * Holds the country list, which starts empty rather than null.
 */
package com.melnerio.model

class ResultCountryAndStates {
    var countries: ArrayList<CountryData> = ArrayList()
}
