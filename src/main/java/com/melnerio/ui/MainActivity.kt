package com.melnerio.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.di.AppComponentImpl
import app.ui.callbacks.RechargeWebFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnerio.R
import com.melnerio.ui.viewmodels.MainActivityViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import ui.adapters.TabPagerAdapter

// Main screen, opened after a successful login.
class MainActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    private var component: AppComponentImpl? = null
    lateinit var tabs: TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        setUpTabs()
    }

    /**
     * The pages follow the navigation menu: each tab's page id is its menu item. A tab whose
     * fragment comes with another issue holds a TabPlaceholder on its line until then.
     */
    private fun setUpTabs() {
        tabs = TabPagerAdapter(this, supportFragmentManager)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_recent_calls)), getString(R.string.tab_recent_calls), R.id.navigation_recent_calls)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_contacts)), getString(R.string.tab_contacts), R.id.navigation_contacts)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_dial_pad)), getString(R.string.tab_dial_pad), R.id.navigation_dial_pad)
        tabs.addTab(RechargeWebFragment(), getString(R.string.tab_recharge), R.id.navigation_recharge)
        tabs.addTab(TabPlaceholder.newInstance(getString(R.string.tab_more)), getString(R.string.tab_more), R.id.navigation_more)

        val pager = findViewById<ViewPager>(R.id.container)
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.inflateMenu(R.menu.main_navigation)
        pager.adapter = tabs
        navigation.setOnItemSelectedListener { item ->
            pager.currentItem = tabs.pageIds.indexOf(item.itemId)
            true
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                navigation.menu.findItem(tabs.pageIds[position]).isChecked = true
            }
        })
    }

    override fun generatedComponent(): Any {
        if (component == null) component = ActivityComponentManager(this).generatedComponent() as AppComponentImpl
        return component!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (generatedComponent() as AppComponentImpl).a(super.getDefaultViewModelProviderFactory())

    fun viewModel(): MainActivityViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)
}
