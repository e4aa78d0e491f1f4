package com.melnerio.model

import I6.b_2
import java.util.Locale

class CountryCodeClass {
    @b_2(value = "name")
    var name: String? = ""

    @b_2(value = "code")
    var code: String? = null

    @b_2(value = "prefix")
    var prefix: String? = null

    @b_2(value = "shortest_prefix")
    var shortestPrefix: String? = null

    /**
     * Defaults to "blank" unless the four-argument constructor derives one from the code.
     */
    @b_2(value = "flag")
    var flag: String? = "blank"

    var rank = 0
    var position = 0

    @b_2(value = "platform_prefix")
    var platformPrefix: String? = null

    constructor()

    constructor(name: String?, code: String, prefix: String?, shortestPrefix: String?) {
        this.name = name
        this.code = code
        // For example, code "US" gives flag "x_us". Lowercasing follows the device's default
        // locale.
        this.flag = "x_" + code.lowercase(Locale.getDefault())
        this.prefix = prefix
        this.shortestPrefix = shortestPrefix
    }
}
