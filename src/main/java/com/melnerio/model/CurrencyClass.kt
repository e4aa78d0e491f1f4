/*
 * Represents a currency that Gson reads from JSON and Android passes between components as a
 * Parcelable. The generated equals compares id, name, code and isDefault, the same four fields the
 * custom hashCode mixes, so equal values hash alike.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class CurrencyClass(
    @SerializedName(value = "id")
    var id: Int = 0,

    @SerializedName(value="name")
    var name: String? = null,

    @SerializedName(value="code")
    var code: String? = null,

    @SerializedName(value = "isDefault")
    var isDefault:Boolean = false
) : Parcelable
{
    // Fields are reported in the order name, code, id, isDefault
    override fun toString(): String {
        return "CurrencyClass(name=$name, code=$code, id=$id, isDefault=$isDefault)"
    }

    // For example, name and code null, id 5 and isDefault false give 0, then 0, then 5, then 5*31
    // + 1237 = 1392, since false hashes to 1237.
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = result * 31 + (code?.hashCode() ?: 0)
        result = result * 31 + id
        result = result * 31 + isDefault.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt(id)
        parcel.writeInt(if (isDefault) 1 else 0)
    }
     companion object CREATOR : Parcelable.Creator<CurrencyClass> {
        override fun createFromParcel(parcel: Parcel): CurrencyClass {
            val name = parcel.readString()
            val code = parcel.readString()
            val id = parcel.readInt()
            val isDefault = parcel.readInt() != 0
            // Reads follow the write order name, code, id, isDefault, while the constructor takes
            // id first, so the values are passed by position in the constructor's order.
            return CurrencyClass(id, name, code, isDefault)
        }

        override fun newArray(size: Int): Array<CurrencyClass?> {
            return arrayOfNulls(size)
        }
    }

}
