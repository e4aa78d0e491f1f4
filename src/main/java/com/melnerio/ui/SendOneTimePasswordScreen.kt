// Screen shell: its own job is joined in a later issue.
package com.melnerio.ui

import androidx.appcompat.app.AppCompatActivity

class SendOneTimePasswordScreen : AppCompatActivity()
