/*
 * Holds one order line in the form Gson writes, under keys such as item_name, item_id, price and
 * the coupon and discount fields. equals, hashCode and toString cover all thirteen fields, and
 * OrderGtm relies on them when it compares or hashes its items list.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class OrderItemGtm {
    @SerializedName("item_name")
    var itemName = ""

    /**
     * Neither this field nor originalQuantity has a SerializedName, so Gson uses the field names
     * code and originalQuantity as their keys.
     */
    var code = ""

    @SerializedName("item_id")
    var itemId = ""

    @SerializedName("item_label")
    var itemLabel = ""

    /**
     * A val set to "" with no other assignment, so destination adds 0 to the hash and always
     * matches in equals unless reflection changes it.
     */
    val destination = ""

    @SerializedName("price")
    var price = 0.0

    @SerializedName("coupon")
    var coupon = ""

    @SerializedName("discount")
    var discount = 0

    @SerializedName("quantity")
    var quantity = 0

    var originalQuantity = 0

    @SerializedName("coupon_amount")
    var couponAmount = 0

    @SerializedName("discount_rule_amount")
    var discountRuleAmount = 0

    @SerializedName("discount_rule_name")
    var discountRuleName = ""

    override fun hashCode(): Int {
        val hash = (((((((((itemName.hashCode() * 31) + code.hashCode()) * 31) + itemId.hashCode()) * 31) + itemLabel.hashCode()) * 31) + destination.hashCode()) * 31)
        val priceBits = price.toBits()
        // Each later field is added and then multiplied by 31. Example: quantity 1 with every
        // other field at its default gives 1 * 31^4 = 923521, since each of the four fields after
        // it adds one factor of 31.
        val hash2 = (((((((((((hash + (priceBits xor (priceBits ushr 32)).toInt()) * 31) + coupon.hashCode()) * 31) + discount) * 31) + quantity) * 31 + originalQuantity) * 31 + couponAmount) * 31 + discountRuleAmount) * 31)
        return discountRuleName.hashCode() + hash2
    }

    override fun toString(): String {
        // The name label prints itemName.
        return "OrderItemGtm(name=" + itemName + ", code=" + code + ", itemId=" + itemId + ", itemLabel=" + itemLabel + ", destination=" + destination + ", price=" + price + ", coupon=" + coupon + ", discount=" + discount + ", quantity=" + quantity + ", originalQuantity=" + originalQuantity + ", couponAmount=" + couponAmount + ", discountRuleAmount=" + discountRuleAmount + ", discountRuleName=" + discountRuleName + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OrderItemGtm) {
            return false
        }
        if (itemName != other.itemName) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (itemId != other.itemId) {
            return false
        }
        if (itemLabel != other.itemLabel) {
            return false
        }
        if (destination != other.destination) {
            return false
        }
        if (price.compareTo(other.price) != 0) {
            return false
        }
        if (coupon != other.coupon) {
            return false
        }
        if (discount != other.discount) {
            return false
        }
        if (quantity != other.quantity) {
            return false
        }
        if (originalQuantity != other.originalQuantity) {
            return false
        }
        if (couponAmount != other.couponAmount) {
            return false
        }
        if (discountRuleAmount != other.discountRuleAmount) {
            return false
        }
        return discountRuleName == other.discountRuleName
    }
}
