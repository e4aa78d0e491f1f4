package com.melnerio.model

class RecentCall(
    var number: String?,
    var formattedNumber: String?,
    var name: String?,
    var callId: String?,
    var country: String?,
    var flag: String?,
    var type: Int,
    var calldate: Long,
    var itemState: Int,
    var callsCount: Int
) {
    var id: Long = 0

    constructor(id: Long, number: String?, formattedNumber: String?, name: String?, callId: String?, country: String?,
                flag: String?, type: Int, calldate: Long, callsCount: Int) :
            this(number, formattedNumber, name, callId, country, flag, type, calldate, 0, callsCount) {
        this.id = id
    }
}
