/*
 * Holds an order and its items, with value-based equals, hashCode and toString over all seven
 * fields. The fields start empty or zero and currency starts as "USD". items is a fixed list
 * reference whose contents callers change.
 */
package com.melnerio.model

class Order {
    var storeName = ""
    var orderId = ""
    var amount = 0.0
    var currency = "USD"
    var newCustomer = false
    var coupon = ""
    val items = ArrayList<OrderItem>()

    override fun hashCode(): Int {
        val hash = (storeName.hashCode() * 31) + orderId.hashCode()
        // The high and low halves of the bits are xored and cut to an Int, as Double.hashCode
        // does, so 1.0 gives 1072693248. 1231 and 1237 are the Boolean hash values for true and
        // false.
        val amountBits = amount.toBits()
        val hash2 = (((((((hash * 31) + (amountBits xor (amountBits ushr 32)).toInt()) * 31) + currency.hashCode()) * 31) + (if (newCustomer) 1231 else 1237)) * 31) + coupon.hashCode()
        return (hash2 * 31) + items.hashCode()
    }

    override fun toString(): String {
        return "Order(storeName=" + storeName + ", orderId=" + orderId + ", amount=" + amount + ", currency=" + currency + ", newCustomer=" + newCustomer + ", coupon=" + coupon + ", items=" + items + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Order) {
            return false
        }
        if (storeName != other.storeName) {
            return false
        }
        if (orderId != other.orderId) {
            return false
        }
        if (amount.compareTo(other.amount) != 0) {
            return false
        }
        if (currency != other.currency) {
            return false
        }
        if (newCustomer != other.newCustomer) {
            return false
        }
        if (coupon == other.coupon) {
            return items == other.items
        }
        return false
    }
}
