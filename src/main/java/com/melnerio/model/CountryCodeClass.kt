/*
 * Describes one country for dialing: name, code, dialing prefixes and a flag key. Gson fills it
 * from the annotated keys, or a caller builds it by hand through the four-argument constructor.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

class CountryCodeClass {
    @SerializedName(value = "name")
    var name: String? = ""

    @SerializedName(value = "code")
    var code: String? = null

    @SerializedName(value = "prefix")
    var prefix: String? = null

    @SerializedName(value = "shortest_prefix")
    var shortestPrefix: String? = null

    @SerializedName(value = "flag")
    var flag: String? = "blank"

    var rank = 0
    var position = 0

    @SerializedName(value = "platform_prefix")
    var platformPrefix: String? = null

    /**
     * The empty constructor keeps the field defaults, so name stays empty and flag stays blank
     * until Gson or the caller sets them.
     */
    constructor()

    constructor(name: String?, code: String, prefix: String?, shortestPrefix: String?) {
        this.name = name
        this.code = code
        // For example, code "US" gives flag "x_us", lowercased in the root
        // locale.
        this.flag = "x_" + code.lowercase(Locale.ROOT)
        this.prefix = prefix
        this.shortestPrefix = shortestPrefix
    }
}
