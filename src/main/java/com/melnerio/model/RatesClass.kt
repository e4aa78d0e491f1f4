/*
 * Holds the call and SMS rates for one number under snake_case JSON keys; the no-argument
 * constructor leaves the number empty and lastUpdate at 0, while the secondary constructor stamps
 * epoch milliseconds.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class RatesClass() {
    @SerializedName("number")
    var number: String = ""
    
    @SerializedName("call_rate")
    var callRate: String? = null
    
    @SerializedName("sms_rate")
    var smsRate: String? = null
    
    @SerializedName("last_update")
    var lastUpdate: Long = 0
    
    // Stamps lastUpdate with the current time
    constructor(number: String, callRate: String?, smsRate: String?) : this() {
        this.number = number
        this.callRate = callRate
        this.smsRate = smsRate
        this.lastUpdate = System.currentTimeMillis()
    }
}
