/*
 * Holds one order line, made of a name, code, destination and price, with value-based equals,
 * hashCode and toString. Order relies on these when it compares or hashes its items list.
 */
package com.melnerio.model

class OrderItem {
    var name = ""
    var code = ""
    var destination = ""
    var price = 0.0

    override fun hashCode(): Int {
        val hash = (((((name.hashCode() * 31) + code.hashCode()) * 31) + destination.hashCode()) * 31)
        val priceBits = price.toBits()
        // A fresh item hashes to 0, because empty strings hash to 0 and a price of 0.0 has
        // all-zero bits.
        return hash + (priceBits xor (priceBits ushr 32)).toInt()
    }

    override fun toString(): String {
        return "OrderItem(name=" + name + ", code=" + code + ", destination=" + destination + ", price=" + price + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OrderItem) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (destination == other.destination) {
            return price.compareTo(other.price) == 0
        }
        return false
    }
}
