/*
 * A log message with its version code and level, all settable after construction.
 */
package com.melnerio.model

class DebugLog(var message: String? = null, var versionCode: Int = 0) {
    var level: String? = null
}
