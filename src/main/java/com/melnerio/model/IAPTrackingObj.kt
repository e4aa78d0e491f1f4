/*
 * Carries in-app purchase tracking values with value-based equals, hashCode and toString. Every
 * property is a val with a fixed starting value and no constructor takes arguments. So each
 * instance starts with userId "user", iapActivityStarted and both purchase flags false, and the
 * three timestamps -1. Any two instances therefore compare equal unless reflection changes them.
 */
package com.melnerio.model

class IAPTrackingObj {
    val userId: String? = "user"
    val iapActivityStarted: Boolean? = false
    val timeIapStarted: Long?
    val biAccessed: Long?
    val biCompleted: Long?
    val purchaseCompletedGoogle: Boolean? = false
    val purchaseCompletedKc: Boolean? = false

    init {
        // The three timestamps have no initializer, so they must be assigned here, and each gets
        // -1 through the local named notSet.
        val notSet = -1L
        this.timeIapStarted = notSet
        this.biAccessed = notSet
        this.biCompleted = notSet
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IAPTrackingObj) {
            return false
        }
        if (userId != other.userId) {
            return false
        }
        if (iapActivityStarted != other.iapActivityStarted) {
            return false
        }
        if (timeIapStarted != other.timeIapStarted) {
            return false
        }
        if (biAccessed != other.biAccessed) {
            return false
        }
        if (biCompleted != other.biCompleted) {
            return false
        }
        if (purchaseCompletedGoogle != other.purchaseCompletedGoogle) {
            return false
        }
        return purchaseCompletedKc == other.purchaseCompletedKc
    }

    override fun hashCode(): Int {
        // Chains the fields in declaration order, multiplying by 31 between them and adding 0 for
        // nulls. For the defaults, false hashes as 1237 as java.lang.Boolean does, and -1L hashes
        // as 0 because its high and low halves cancel.
        val hash = (userId?.hashCode() ?: 0) * 31
        val hash2 = (hash + (iapActivityStarted?.hashCode() ?: 0)) * 31
        val hash3 = (hash2 + (timeIapStarted?.hashCode() ?: 0)) * 31
        val hash4 = (hash3 + (biAccessed?.hashCode() ?: 0)) * 31
        val hash5 = (hash4 + (biCompleted?.hashCode() ?: 0)) * 31
        val hash6 = (hash5 + (purchaseCompletedGoogle?.hashCode() ?: 0)) * 31
        return hash6 + (purchaseCompletedKc?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "IAPTrackingObj(userID=" + userId + ", iapActivityStarted=" + iapActivityStarted + ", timeIapStarted=" + timeIapStarted + ", BIAccessed=" + biAccessed + ", BICompleted=" + biCompleted + ", purchaseCompletedGoogle=" + purchaseCompletedGoogle + ", purchaseCompletedKc=" + purchaseCompletedKc + ")"
    }
}
