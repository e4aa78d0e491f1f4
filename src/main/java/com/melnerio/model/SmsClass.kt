/*
 * One row of Room's "sms" table; smsText and platformId are stored under the snake_case columns
 * their @ColumnInfo names.
 */
package com.melnerio.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sms")
class SmsClass {
    /**
     * Left at 0, the key is generated by Room on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var number: String? = null
    var date: Long = 0

    @ColumnInfo(name = "sms_text")
    var smsText: String? = null
    var status: String? = null
    var message: String? = null

    @ColumnInfo(name = "platform_id")
    var platformId: Long = 0
}
