// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnerio.R

// Order status screen, opened after a login with a pending order. Shows its title and what the intent carries.
class OrderStatus : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_status)
        val extras = intent.extras
        val carried = extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        findViewById<TextView>(R.id.order_status_title).text = getString(R.string.order_status_title) + "\n" + carried
    }
}
