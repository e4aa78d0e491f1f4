/*
 * One row of Room's "sms_threads" table, keeping a number, a name and a lastDate and lastSmsText
 * pair under snake_case columns.
 */
package com.melnerio.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sms_threads")
class SmsThread {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var number: String? = null
    var name: String? = null

    @ColumnInfo(name = "last_date")
    var lastDate: Long = 0

    @ColumnInfo(name = "last_sms_text")
    var lastSmsText: String? = null
}
