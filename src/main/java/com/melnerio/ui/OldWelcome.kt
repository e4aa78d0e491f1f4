/*
 * Shows one formatted line with the email extra, and a link that replaces this screen with Login.
 */
package com.melnerio.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnerio.R

/**
 * The welcome of a new account when the backend names no newer screen: it tells the user the
 * account was made for the email given (extra "email") and leads on to Login.
 */
class OldWelcome : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.old_welcome)
        // A missing extra passes null to the format, which shows as "null" in the text.
        findViewById<TextView>(R.id.old_welcome_text).text = getString(R.string.old_welcome_text, intent.getStringExtra("email"))
        findViewById<TextView>(R.id.old_welcome_login).setOnClickListener {
            startActivity(android.content.Intent(this, Login::class.java))
            // finish removes the welcome from the stack, so going back from Login does not return
            // here.
            finish()
        }
    }
}
