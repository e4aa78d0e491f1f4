// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnerio.R

// Account creation screen. Shows its title and what the intent carries.
class CreateAccount : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_account)
        val extras = intent.extras
        val carried = extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        findViewById<TextView>(R.id.create_account_title).text = getString(R.string.create_account_title) + "\n" + carried
    }
}
