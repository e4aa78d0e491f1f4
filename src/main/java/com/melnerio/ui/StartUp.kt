/*
 * Runs the three-page intro and the buttons to Login and CreateAccount. The pager listener keeps
 * currentPage, counted from 1, in step with the shown page and calls onPageChanged. onPageChanged
 * redraws the dots and re-posts pageTurner on a main-thread Handler PAGE_TIME later. onDestroy
 * removes the pending post so the turn cannot run after the activity is gone.
 */
package com.melnerio.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.callbacks.MultiTaskRunnable
import com.melnerio.R

// Launcher screen: a three-page intro that turns by itself, and the way on to Login.
class StartUp : AppCompatActivity() {
    /**
     * One-based: pager position 0 is page 1.
     */
    var currentPage = 1
    var viewPager: ViewPager? = null
    private val handler = Handler(Looper.getMainLooper())
    private val pageTurner = MultiTaskRunnable(0, this)
    private lateinit var indicator: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_up)
        indicator = findViewById(R.id.start_up_indicator)
        viewPager = findViewById<ViewPager>(R.id.start_up_pager).apply {
            adapter = StartUpPagerAdapter(supportFragmentManager)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Position 1 sets currentPage to 2. A report for the page already current
                    // changes nothing, so the pending turn keeps its time.
                    if (currentPage != position + 1) {
                        currentPage = position + 1
                        onPageChanged()
                    }
                }
            })
        }
        findViewById<View>(R.id.start_up_login).setOnClickListener {
            startActivity(Intent(this, Login::class.java))
        }
        findViewById<View>(R.id.start_up_create_account).setOnClickListener {
            startActivity(Intent(this, CreateAccount::class.java))
        }
        onPageChanged()
    }

    // Marks the shown page and schedules the next turn.
    fun onPageChanged() {
        // For page 2 this gives "○ ● ○".
        indicator.text = (1..3).joinToString(" ") { if (it == currentPage) "●" else "○" }
        // Removing first keeps at most one turn pending, so a manual swipe restarts the full wait.
        handler.removeCallbacks(pageTurner)
        handler.postDelayed(pageTurner, PAGE_TIME)
    }

    override fun onDestroy() {
        handler.removeCallbacks(pageTurner)
        super.onDestroy()
    }

    /**
     * requireArguments throws if the fragment has no arguments. A missing "position" key reads as
     * 0. The position indexes IMAGES and both string arrays, so it must be 0 to 2.
     */
    class PageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.start_up_page, container, false)
            val position = requireArguments().getInt("position")
            view.findViewById<ImageView>(R.id.start_up_page_image).setImageResource(IMAGES[position])
            view.findViewById<TextView>(R.id.start_up_page_title).text = resources.getStringArray(R.array.start_up_titles)[position]
            view.findViewById<TextView>(R.id.start_up_page_text).text = resources.getStringArray(R.array.start_up_texts)[position]
            return view
        }
    }

    companion object {
        /**
         * Milliseconds a page is shown before the automatic turn.
         */
        const val PAGE_TIME = 4000L
        private val IMAGES = intArrayOf(R.drawable.start_up_page_1, R.drawable.start_up_page_2, R.drawable.start_up_page_3)
    }
}
