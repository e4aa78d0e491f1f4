package com.melnerio.model

import I6.b_2

/**
 * There is no equals or hashCode here, so instances compare by identity.
 */
class MoreMenuClass {
    @b_2("text")
    var text: String
        private set

    @b_2("url")
    var url: String
        private set

    @b_2("type")
    var type: String
        private set

    @b_2("popup")
    var popup: String
        private set

    @b_2("notification")
    var notification: Int
        private set

    @b_2("group_id")
    var groupId: Int
        private set

    @b_2("group_title")
    var groupTitle: String?
        private set

    @b_2("show_divider")
    var showDivider: Boolean
        private set

    /**
     * This builds a group header row: type "header", empty text and url, and no divider. Only this
     * constructor sets groupTitle.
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
     * This builds a menu entry. groupTitle stays null and popup stays empty.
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
