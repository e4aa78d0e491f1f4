package com.melnerio.model

class CallLog() {
    var id: Long = 0
    var recentCallId: Long = 0
    var number: String? = null
    var formattedNumber: String? = null
    var name: String? = null
    var callId: String? = null
    var country: String? = null
    var flag: String? = null
    var type: Int = 0
    var creditUsed: Int = 0
    var date: Long = 0
    var itemState: Int = 0
    var simCardNum: String? = null

    constructor(id: Long, recentCallId: Long, number: String?, formattedNumber: String?, name: String?, callId: String?,
                country: String?, flag: String?, type: Int, creditUsed: Int, date: Long, itemState: Int, simCardNum: String?) : this() {
        this.id = id
        this.recentCallId = recentCallId
        this.number = number
        this.formattedNumber = formattedNumber
        this.name = name
        this.callId = callId
        this.country = country
        this.flag = flag
        this.type = type
        this.creditUsed = creditUsed
        this.date = date
        this.itemState = itemState
        this.simCardNum = simCardNum
    }
}
