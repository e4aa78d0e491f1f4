/*
 * Checks that the bottom navigation and the tab pager stay in step both ways: a tapped item moves
 * the pager, and a moved pager selects the matching item.
 */
package com.melnerio.ui

import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnerio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun theNavigationSwitchesTheTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.container)
        val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)
        // One navigation item for each tab.
        assertEquals(main.tabs.count, navigation.menu.size())
        navigation.findViewById<android.view.View>(R.id.navigation_dial_pad).performClick()
        // The click's page change is posted, so the main looper is idled before the pager is read.
        ShadowLooper.idleMainLooper()
        assertEquals(main.tabs.pageIds.indexOf(R.id.navigation_dial_pad), pager.currentItem)
        pager.currentItem = main.tabs.pageIds.indexOf(R.id.navigation_recharge)
        assertEquals(R.id.navigation_recharge, navigation.selectedItemId)
    }
}
