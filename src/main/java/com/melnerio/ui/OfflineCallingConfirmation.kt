// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.melnerio.R

class OfflineCallingConfirmation : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offline_calling_confirmation)
        val extras = intent.extras
        val carried = extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        findViewById<TextView>(R.id.offline_calling_confirmation_title).text = getString(R.string.offline_calling_confirmation_title) + "\n" + carried
    }
}
