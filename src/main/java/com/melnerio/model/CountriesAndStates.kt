/*
 * Room loads a country together with all the states that share its countryId.
 */
package com.melnerio.model

import androidx.room.Embedded
import androidx.room.Relation

class CountriesAndStates {
    @Embedded
    var countryData: CountryData? = null

    @Relation(parentColumn = "countryId", entityColumn = "countryId")
    var states: List<CountryStates> = emptyList()
}
