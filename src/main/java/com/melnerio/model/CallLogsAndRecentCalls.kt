/*
 * Room loads a recent call together with every call log whose recentCallId matches its
 * recent_call_id.
 */
package com.melnerio.model

import androidx.room.Embedded
import androidx.room.Relation

class CallLogsAndRecentCalls {
    @Embedded
    var recentCall: RecentCall? = null

    @Relation(parentColumn = "recent_call_id", entityColumn = "recentCallId")
    var callLogs: List<CallLog> = emptyList()
}
