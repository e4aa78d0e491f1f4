// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnerio.R

// Password reset screen. Shows its title and what the intent carries.
class ForgotPassword : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_password)
        val extras = intent.extras
        val carried = extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        findViewById<TextView>(R.id.forgot_password_title).text = getString(R.string.forgot_password_title) + "\n" + carried
    }
}
