/*
 * One Room row per recent_calls entry; its key is stored as recent_call_id, the column
 * CallLogsAndRecentCalls matches against each CallLog's recentCallId.
 */
package com.melnerio.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert.
 */
@Entity(tableName = "recent_calls")
data class RecentCall(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "recent_call_id") var id: Long = 0,
    var number: String? = null,
    @ColumnInfo(name = "displayed_number") var formattedNumber: String? = null,
    var name: String? = null,
    @ColumnInfo(name = "contact_id") var contactId: String? = null,
    var country: String? = null,
    var flag: String? = null,
    @ColumnInfo(name = "call_type") var type: Int = 0,
    @ColumnInfo(name = "start_date") var date: Long = 0,
    var count: Int = 0,
)
