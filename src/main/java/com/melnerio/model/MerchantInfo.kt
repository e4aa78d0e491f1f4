/*
 * Wraps a merchant name that Gson reads from the merchantName key. The property is private with no
 * getter, so only toString, equals and hashCode expose it.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class MerchantInfo {
    @SerializedName("merchantName")
    private var merchantName: String? = null

    override fun toString(): String {
        return "MerchantInfo(merchantName=" + merchantName + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MerchantInfo) {
            return false
        }
        return merchantName == other.merchantName
    }

    override fun hashCode(): Int {
        val merchantName = this.merchantName
        // A null name hashes as 0, which matches equals, since equals treats two null names as
        // equal.
        if (merchantName == null) {
            return 0
        }
        return merchantName.hashCode()
    }
}
