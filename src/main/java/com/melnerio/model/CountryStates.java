/*
 * Holds one state's name and code, decoded by Gson from the keys name and code, together with ids
 * that link it to a parent country.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class CountryStates {
    public Long sttId = 0L;
    public final Long parentId;
    @SerializedName("name")
    private String stateName;
    @SerializedName("code")
    private String stateCode;

    /**
     * Field initializers run before this body, so sttId is already 0 here and parentId therefore
     * also becomes 0.
     */
    public CountryStates(String stateName, String stateCode) {
        parentId = sttId;
        this.stateName = stateName;
        this.stateCode = stateCode;
    }

    public final String getStateCode() {
        return stateCode;
    }

    public final String getStateName() {
        return stateName;
    }

    public CountryStates(Long sttId, Long parentId, String stateName, String stateCode) {
        this.sttId = sttId;
        this.parentId = parentId;
        this.stateName = stateName;
        this.stateCode = stateCode;
    }
}
