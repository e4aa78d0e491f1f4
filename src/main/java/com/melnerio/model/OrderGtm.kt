/*
 * Holds an order in the form Gson writes, under keys such as transaction_id, value and tax, with
 * value-based equals, hashCode and toString. storeName and newCustomer carry no SerializedName, so
 * Gson uses those field names as their keys. newLine is the only nullable field and adds 0 to the
 * hash when it is null.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class OrderGtm {
    var storeName = ""

    @SerializedName("transaction_id")
    var transactionId = ""

    @SerializedName("value")
    var value = 0.0

    @SerializedName("currency")
    var currency = "USD"

    var newCustomer = false

    @SerializedName("coupon")
    var coupon = ""

    @SerializedName("tax")
    var tax = 0.0

    @SerializedName("new_line")
    var newLine: String? = ""

    @SerializedName("items")
    var items = ArrayList<OrderItemGtm>()

    override fun hashCode(): Int {
        // The hash follows the field order storeName, transactionId, value, currency, newCustomer,
        // coupon, tax, newLine, items. equals checks the same fields, so a new field must be added
        // to both.
        val hash = (storeName.hashCode() * 31) + transactionId.hashCode()
        val valueBits = value.toBits()
        val hash2 = (((((((hash * 31) + (valueBits xor (valueBits ushr 32)).toInt()) * 31) + currency.hashCode()) * 31) + (if (newCustomer) 1231 else 1237)) * 31) + coupon.hashCode()
        val taxBits = tax.toBits()
        val newLine = this.newLine
        val hash3 = (((hash2 * 31) + (taxBits xor (taxBits ushr 32)).toInt()) * 31) + (newLine?.hashCode() ?: 0)
        return (hash3 * 31) + items.hashCode()
    }

    override fun toString(): String {
        // The labels orderId and amount print transactionId and value, so the log text does not
        // match the property names.
        return "OrderGtm(storeName=" + storeName + ", orderId=" + transactionId + ", amount=" + value + ", currency=" + currency + ", newCustomer=" + newCustomer + ", coupon=" + coupon + ", tax=" + tax + ", newLine=" + newLine + ", items=" + items + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OrderGtm) {
            return false
        }
        if (storeName != other.storeName) {
            return false
        }
        if (transactionId != other.transactionId) {
            return false
        }
        if (value.compareTo(other.value) != 0) {
            return false
        }
        if (currency != other.currency) {
            return false
        }
        if (newCustomer != other.newCustomer) {
            return false
        }
        if (coupon != other.coupon) {
            return false
        }
        if (tax.compareTo(other.tax) != 0) {
            return false
        }
        if (newLine == other.newLine) {
            return items == other.items
        }
        return false
    }
}
