package com.melnerio.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melnerio.R

// Main screen, opened after a successful login.
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
    }
}
