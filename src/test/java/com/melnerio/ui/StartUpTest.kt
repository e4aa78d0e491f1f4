/*
 * Checks that StartUp's intro pages advance on a timer and wrap back to the first page, that its
 * login button starts Login, and that Back on Login returns to StartUp.
 */
package com.melnerio.ui

import android.view.KeyEvent
import android.widget.TextView
import com.melnerio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @Test
    fun introPagesTurnByThemselvesAndLeadToLogin() {
        val startUp = Robolectric.buildActivity(StartUp::class.java).setup().get()
        val pager = startUp.viewPager!!
        assertEquals(0, pager.currentItem)
        assertEquals("● ○ ○", startUp.findViewById<TextView>(R.id.start_up_indicator).text.toString())
        // Idling the main looper by PAGE_TIME moves the pager one page. Two more periods go past
        // the third page and wrap to the first, while currentPage then reads 1.
        ShadowLooper.idleMainLooper(StartUp.PAGE_TIME, TimeUnit.MILLISECONDS)
        assertEquals(1, pager.currentItem)
        ShadowLooper.idleMainLooper(StartUp.PAGE_TIME * 2, TimeUnit.MILLISECONDS)
        assertEquals(0, pager.currentItem)
        assertEquals(1, startUp.currentPage)
        startUp.findViewById<android.view.View>(R.id.start_up_login).performClick()
        assertEquals(Login::class.java.name, shadowOf(startUp).nextStartedActivity.component!!.className)
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        // The Back key is sent to a fresh Login as a key-up event; Login then starts StartUp and
        // finishes itself.
        login.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(StartUp::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }
}
