/*
 * Pairs a number with an alias and passes both between Android components as a Parcelable.
 * writeToParcel and CREATOR must write and read the two strings in the same order, number first,
 * or the values come back swapped.
 */
package com.melnerio.model

import android.os.Parcel
import android.os.Parcelable

class NumberAlias : Parcelable {

    @JvmField
    var number: String? = null

    @JvmField
    var alias: String? = null

    override fun describeContents(): Int {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.number)
        dest.writeString(this.alias)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumberAlias> = object : Parcelable.Creator<NumberAlias> {
            override fun createFromParcel(parcel: Parcel): NumberAlias {
                val numberAlias = NumberAlias()
                // Either string comes back null if it was null when written.
                numberAlias.number = parcel.readString()
                numberAlias.alias = parcel.readString()
                return numberAlias
            }

            override fun newArray(size: Int): Array<NumberAlias?> {
                return arrayOfNulls(size)
            }
        }
    }
}
