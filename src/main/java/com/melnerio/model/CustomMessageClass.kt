/*
 * Holds a message that Gson reads from the JSON keys id, text, buttons and expire, and gives it
 * value-based equals, hashCode and toString. The setters are private and no method here assigns a
 * field, so the values change only through reflection such as Gson's.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName
import java.util.Arrays

class CustomMessageClass {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("text")
    var text: String? = null
        private set

    @SerializedName("buttons")
    var buttons: Array<CustomButton>? = null
        private set

    @SerializedName("expire")
    var expire: Int = 0
        private set

    override fun toString(): String {
        // Arrays.toString prints each button through its own toString, or prints "null" when
        // buttons is absent.
        return "CustomMessageClass(id=" + id + ", text=" + text + ", buttons=" + Arrays.toString(buttons) + ", expire=" + expire + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CustomMessageClass) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (text != other.text) {
            return false
        }
        // Arrays are compared by reference here, not by content
        return buttons == other.buttons && expire == other.expire
    }

    override fun hashCode(): Int {
        val id = this.id
        val hash = (id?.hashCode() ?: 0) * 31
        val text = this.text
        val buttons = this.buttons
        // Combines the fields in declaration order with a multiplier of 31, and a null id, text or
        // buttons adds 0, so a fresh instance hashes to 0.
        return (((hash + (text?.hashCode() ?: 0)) * 31) + (if (buttons != null) Arrays.hashCode(buttons) else 0)) * 31 + expire
    }
}
