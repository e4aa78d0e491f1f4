/*
 * Holds the JSON reply to the pinless-number add, update and delete calls: a status, error text,
 * the current numbers and a validity in hours.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class ResultAddPinlessNumber {
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("pinless_numbers")
    private String[] pinlessNumbers;
    @SerializedName("status")
    private String status;
    @SerializedName("validity_hours")
    private int validityHours;

    /**
     * Builds a success result locally: status becomes "successful", errorMessage stays null and
     * validityHours stays 0.
     */
    public ResultAddPinlessNumber(String[] pinlessNumbers) {
        this.pinlessNumbers = pinlessNumbers;
        this.status = "successful";
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String[] getPinlessNumbers() {
        return this.pinlessNumbers;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getValidityHours() {
        return this.validityHours;
    }
}
