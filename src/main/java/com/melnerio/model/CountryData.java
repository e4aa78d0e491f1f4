/*
 * Holds one country with its name, code and list of states. Gson decodes these from the keys name,
 * code and states, or the data is built by hand through either constructor.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class CountryData {
    /**
     * Has no serialized name, so Gson reads and writes it under the key countryId.
     */
    public final Long countryId;
    @SerializedName("name")
    private String countryName;
    @SerializedName("code")
    private String countryCode;
    @SerializedName("states")
    private ArrayList<CountryStates> states;

    /**
     * Leaves states null, so getStates returns null for countries built this way.
     */
    public CountryData(Long countryId, String countryName, String countryCode) {
        this.countryId = countryId;
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public final String getCountryName() {
        return countryName;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns a raw ArrayList, so callers must cast its elements to CountryStates.
     */
    public final ArrayList getStates() {
        return states;
    }

    /**
     * Every country built through this constructor gets countryId 0.
     */
    public CountryData(String countryName, String countryCode, ArrayList states) {
        this.countryId = 0L;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.states = states;
    }
}
