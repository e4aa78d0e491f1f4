/*
 * Holds one speed dial entry read by Gson, a position and an access number, and compares entries
 * by both fields. Position is private and is read only by equals, hashCode and toString.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class OfflineCallingCountrySpeedDialNumber {

    @SerializedName("speed_dial_position")
    private var position: Int = 0

    @SerializedName("access_number")
    var accessNumber: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfflineCallingCountrySpeedDialNumber) {
            return false
        }
        if (this.position != other.position) {
            return false
        }
        return accessNumber == other.accessNumber
    }

    /**
     * A null accessNumber hashes as 0, as equals accepts nulls too.
     */
    override fun hashCode(): Int {
        // Example: position 2 with a null number gives 2 * 31 + 0 = 62.
        val hash = position * 31
        return (accessNumber?.hashCode() ?: 0) + hash
    }

    override fun toString(): String {
        return "OfflineCallingCountrySpeedDialNumber(position=" + position + ", access_number=" + accessNumber + ")"
    }
}
