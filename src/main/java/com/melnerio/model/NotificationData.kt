/*
 * A mutable holder for a notification's ids, texts, event type, status and url, all starting null.
 */
package com.melnerio.model

class NotificationData {
    var uuid: String? = null
    var scheduleId: String? = null
    var messageId: String? = null
    var data: String? = null
    var body: String? = null
    var title: String? = null
    var eventType: String? = null
    var status: String? = null
    var url: String? = null
}
