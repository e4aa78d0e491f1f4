package base

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's screen base: an AppCompatActivity that the contact-row dialogs use as their context
 * and window.
 */
abstract class BaseActivity : AppCompatActivity()
