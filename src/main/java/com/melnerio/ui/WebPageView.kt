// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnerio.R

// Web page screen. Shows its title and what the intent carries.
class WebPageView : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_page_view)
        val extras = intent.extras
        val carried = extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        findViewById<TextView>(R.id.web_page_view_title).text = getString(R.string.web_page_view_title) + "\n" + carried
    }
}
