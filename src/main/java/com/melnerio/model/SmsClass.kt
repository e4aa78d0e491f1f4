package com.melnerio.model

class SmsClass {
    var id: Long = 0
    var number: String? = null
    var date: Long = 0
    var smsText: String? = null
    var status: String? = null
    var message: String? = null
    var platformId: Long = 0
}
