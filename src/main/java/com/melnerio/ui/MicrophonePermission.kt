/*
 * Lets a shared dialog call back into whichever screen implements this.
 */
package com.melnerio.ui

/** A screen that needs the microphone and asks for it when its explanation dialog is confirmed. */
interface MicrophonePermission {
    fun requestPermission()
}
