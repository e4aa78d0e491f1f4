/*
 * Checks that ManageDates.formatTimestamp shows a 24-hour HH:mm time for a moment on the current
 * day, and the short month name with the day number for an earlier day.
 */
package com.melnerio.managers

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ManageDatesTest {
    @Test
    fun todayShowsTheTimeAndOtherDaysTheDate() {
        // Only hour and minute are changed on the current calendar, so the moment stays on today
        // whenever the test runs.
        val now = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 5) }
        val today = now.timeInMillis
        // The expected text is built with Locale.US, so this holds only while formatTimestamp
        // formats times the same way.
        assertEquals(SimpleDateFormat("HH:mm", Locale.US).format(today), ManageDates.formatTimestamp(today))
        val past = Calendar.getInstance().apply { set(2021, Calendar.MARCH, 7, 9, 30) }.timeInMillis
        assertEquals("Mar 7", ManageDates.formatTimestamp(past))
    }
}
