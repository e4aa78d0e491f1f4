/*
 * Holds a country's offline calling data read by Gson: a name and code, which callers may also
 * pass to the constructor, plus an access number and speed dial entries keyed by string. Only
 * clearAccessNumber changes a field after construction.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class OfflineCallingCountry(name: String? = null, code: String? = null) {

    @SerializedName("name")
    var name: String? = name
        private set

    @SerializedName("code")
    var code: String? = code
        private set

    @SerializedName("access_number")
    var accessNumber: String? = null
        private set

    @SerializedName("speed_dial_numbers")
    var speedDialNumbers: Map<String, OfflineCallingCountrySpeedDialNumber>? = null
        private set

    fun clearAccessNumber() {
        // Clearing the number changes equals and hashCode, so an instance held in a hash set, or
        // used as a map key, can no longer be found after this call.
        this.accessNumber = null
    }

    override fun toString(): String {
        return "OfflineCallingCountry(name=" + name + ", code=" + code + ", access_number=" + accessNumber + ", speed_dial_numbers=" + speedDialNumbers + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfflineCallingCountry) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (accessNumber != other.accessNumber) {
            return false
        }
        // Map equality compares the entries by key and by
        // OfflineCallingCountrySpeedDialNumber.equals, so two parsed copies with the same content
        // are equal.
        return speedDialNumbers == other.speedDialNumbers
    }

    /**
     * speedDialNumbers hashes its values too. A speed dial entry with a null accessNumber makes
     * its number hash as 0.
     */
    override fun hashCode(): Int {
        val hash = (name?.hashCode() ?: 0) * 31
        val hash2 = (hash + (code?.hashCode() ?: 0)) * 31
        val hash3 = (hash2 + (accessNumber?.hashCode() ?: 0)) * 31
        return hash3 + (speedDialNumbers?.hashCode() ?: 0)
    }
}
