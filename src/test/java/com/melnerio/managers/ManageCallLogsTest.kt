/*
 * Checks, against Robolectric's application context, that ManageCallLogs turns a call type into a
 * status label and an icon, with the third argument of getCallStatusText choosing a two-line label
 * where one exists.
 */
package com.melnerio.managers

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManageCallLogsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun statusTextFollowsTheCallType() {
        assertEquals("Missed call", ManageCallLogs.getCallStatusText(3, context, false))
        // For the same type, true gives the label split over two lines and false, on the next
        // line, gives it on one.
        assertEquals("Offline\ncall", ManageCallLogs.getCallStatusText(6, context, true))
        assertEquals("Offline call", ManageCallLogs.getCallStatusText(6, context, false))
        assertEquals("Call", ManageCallLogs.getCallStatusText(4, context, false))
        // Only presence is checked here, so any non-null icon for type 5 passes.
        assertNotNull(ManageCallLogs.getCallIcon(context, 5))
    }
}
