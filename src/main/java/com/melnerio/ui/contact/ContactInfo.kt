// Screen shell: its own job is joined in a later commit.
package com.melnerio.ui.contact

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.melnerio.R

class ContactInfo : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_info)
        val extras = intent.extras
        val carried = extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        findViewById<TextView>(R.id.call_info_title).text = "ContactInfo\n" + carried
    }
}
