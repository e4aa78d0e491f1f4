package com.melnerio.model

class SmsThread {
    var id: Long = 0
    var number: String? = null
    var name: String? = null
    var lastDate: Long = 0
    var lastSmsText: String? = null
}
