/*
 * Carries an authentication response that Gson fills from JSON keys and that Android can pass
 * between components as a Parcelable. Each secondary constructor first runs the primary one with
 * all defaults, then sets only the fields for its case and leaves the rest null. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. provisioningInfo,
 * speedDialList, buttons, enabled and notice are never written, so they come back null after a
 * round trip.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class AuthenticationInfo(
    @SerializedName("status") var status: String? = null,
    @SerializedName("sessionToken") var sessionToken: String? = null,
    @SerializedName("storeName") var storeName: String? = null,
    @SerializedName("provisioningInfo") var provisioningInfo: ProvisioningInfo? = null,
    @SerializedName("speedDialList") private var speedDialList: Array<SpeedDialClass>? = null,
    @SerializedName("store_id") var storeId: String? = null,
    @SerializedName("customer_id") var customerId: String? = null
) : Parcelable {

    /**
     * These properties are declared in the body, outside the primary constructor, so Gson sets
     * them by their annotated keys while the Parcel path assigns them by hand.
     */
    @SerializedName(value = "errorMessage") var errorMessage: String? = null
    @SerializedName(value = "pendingOrder") var pendingOrder: String? = null
    @SerializedName(value = "number_aliases") var numberAliases: ArrayList<NumberAlias>? = null
    @SerializedName(value = "existing_numbers")
    private var existingNumbers: Array<String>? = null
    @SerializedName(value = "buttons") var buttons: Array<CustomButton>? = null
    var enabled: Boolean? = null
    var notice: String? = null

    // Constructor for pending order
    constructor(status: String?, sessionToken: String?, storeName: String?, customerId: String?, pendingOrder: String?, buttons: Array<CustomButton>?) : this() {
        this.status = status
        this.sessionToken = sessionToken
        this.storeName = storeName
        this.customerId = customerId
        this.pendingOrder = pendingOrder
        this.buttons = buttons
    }

    // Constructor for errors
    constructor(status: String?, errorMessage: String?) : this() {
        this.status = status
        this.errorMessage = errorMessage
    }

    // Constructor for number aliases
    constructor(status: String?, numberAliases: ArrayList<NumberAlias>?) : this() {
        this.status = status
        this.numberAliases = numberAliases
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(sessionToken)
        parcel.writeString(storeName)
        // Do not serialize provisioningInfo and speedDialList
        parcel.writeString(errorMessage)
        parcel.writeString(pendingOrder)
        // A null array or list is written as a length of -1, and the matching create call on the
        // reading side turns it back into null.
        parcel.writeStringArray(existingNumbers)
        parcel.writeTypedList(numberAliases)
        parcel.writeString(storeId)
        parcel.writeString(customerId)
    }

    // Secondary constructor for Parcelable
    constructor(parcel: Parcel) : this(
        status = parcel.readString(),
        sessionToken = parcel.readString(),
        storeName = parcel.readString()
    ) {
        // Do not deserialize provisioningInfo and speedDialList
        errorMessage = parcel.readString()
        // Reads must follow the write order exactly: status, sessionToken and storeName go through
        // the primary constructor, then errorMessage through customerId are read here. Moving one
        // read shifts every later value.
        pendingOrder = parcel.readString()
        existingNumbers = parcel.createStringArray()
        numberAliases = parcel.createTypedArrayList(NumberAlias.CREATOR)
        storeId = parcel.readString()
        customerId = parcel.readString()
    }

    /**
     * Android finds the Parcelable factory through the static CREATOR field that this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<AuthenticationInfo> {
        override fun createFromParcel(parcel: Parcel): AuthenticationInfo {
            return AuthenticationInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuthenticationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
