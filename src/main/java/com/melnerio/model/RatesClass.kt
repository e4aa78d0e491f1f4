package com.melnerio.model

import I6.b_2

/**
 * The no-argument constructor leaves number empty and lastUpdate at 0, meaning never stamped.
 */
class RatesClass() {
    @b_2("number")
    var number: String = ""
    
    @b_2("call_rate")
    var callRate: String? = null
    
    @b_2("sms_rate")
    var smsRate: String? = null
    
    /**
     * Epoch milliseconds when set through the three-argument constructor.
     */
    @b_2("last_update")
    var lastUpdate: Long = 0
    
    // Stamps lastUpdate with the current time
    constructor(number: String, callRate: String?, smsRate: String?) : this() {
        this.number = number
        this.callRate = callRate
        this.smsRate = smsRate
        this.lastUpdate = System.currentTimeMillis()
    }
}
