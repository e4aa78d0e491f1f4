/*
 * Holds a customer's billing details and carries them across Android components as a Parcelable,
 * writing and reading its nine strings in one fixed order.
 */
package com.melnerio.model

import android.os.Parcel
import android.os.Parcelable

data class BillingInfo(
    var city: String? = "",
    var phone: String? = "",
    var first_name: String? ="",
    var last_name: String? ="",
    var zip: String? = "",
    var address: String? = "",
    var country: String? = "",
    var email: String? = "",
    var state: String? = ""
) : Parcelable {
    /**
     * Reads the nine strings in primary-constructor order, city through state, which must match
     * writeToParcel. A field written as null comes back null, not as the empty-string default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(phone)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(zip)
        parcel.writeString(address)
        parcel.writeString(country)
        parcel.writeString(email)
        parcel.writeString(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillingInfo> {
        override fun createFromParcel(parcel: Parcel): BillingInfo {
            return BillingInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<BillingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
