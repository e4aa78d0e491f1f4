/*
 * Formats a millisecond timestamp as a short US-style date such as "Mar 4". When its month and day
 * match today's, it gives 24-hour time such as "14:05" instead, whatever the year.
 */
package com.melnerio.managers

import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

object ManageDates {
    @JvmStatic
    fun formatTimestamp(timestamp: Long): String {
        val dateFormat = SimpleDateFormat("MMM d", Locale.US)
        var formatted = dateFormat.format(Date(timestamp))

        val currentDateFormatted = dateFormat.format(Date(System.currentTimeMillis()))
        if (currentDateFormatted == formatted) {
            formatted = SimpleDateFormat("HH:mm", Locale.US).format(Date(timestamp))
        }
        return formatted
    }
}
