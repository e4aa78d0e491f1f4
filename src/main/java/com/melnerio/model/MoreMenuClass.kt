/*
 * Describes one menu row, built by one of two constructors: one for a group header and one for an
 * item. The setters are private and no method changes a field, so a row is fixed once built, and
 * popup is always empty.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class MoreMenuClass {
    @SerializedName("text")
    var text: String
        private set

    @SerializedName("url")
    var url: String
        private set

    @SerializedName("type")
    var type: String
        private set

    @SerializedName("popup")
    var popup: String
        private set

    @SerializedName("notification")
    var notification: Int
        private set

    @SerializedName("group_id")
    var groupId: Int
        private set

    @SerializedName("group_title")
    var groupTitle: String?
        private set

    @SerializedName("show_divider")
    var showDivider: Boolean
        private set

    /**
     * Header row: type is "header", text and url are empty and showDivider is false. Only groupId
     * and groupTitle come from the caller.
     */
    constructor(groupId: Int, groupTitle: String?) {
        this.text = ""
        this.url = ""
        this.type = "header"
        this.popup = ""
        this.notification = 0
        this.groupId = groupId
        this.groupTitle = groupTitle
        this.showDivider = false
    }

    /**
     * Item row: groupTitle is null, so only header rows carry a title.
     */
    constructor(notification: Int, groupId: Int, text: String, url: String, type: String, showDivider: Boolean) {
        this.text = text
        this.url = url
        this.type = type
        this.popup = ""
        this.notification = notification
        this.groupId = groupId
        this.groupTitle = null
        this.showDivider = showDivider
    }
}
