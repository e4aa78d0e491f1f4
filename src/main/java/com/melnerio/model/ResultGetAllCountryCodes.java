/*
 * Holds the array of country codes decoded from the countryCodes key of the getAllCountryCodes
 * reply, or an array passed in by hand through the constructor.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class ResultGetAllCountryCodes {
    @SerializedName("countryCodes")
    private CountryCodeClass[] countryCodes;

    public ResultGetAllCountryCodes(CountryCodeClass[] countryCodeClasses) {
        this.countryCodes = countryCodeClasses;
    }

    public final CountryCodeClass[] getCountryCodes() {
        return this.countryCodes;
    }
}
