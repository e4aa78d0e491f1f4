// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.melnerio.R

class SetSpeedDial : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_speed_dial)
        val extras = intent.extras
        val carried = extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        findViewById<TextView>(R.id.set_speed_dial_title).text = getString(R.string.set_speed_dial_title) + "\n" + carried
    }
}
