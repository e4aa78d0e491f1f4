/*
 * Looks up a speed-dial entry for a normalized number through speedDialViewModel.
 */
package app.ui.callbacks

suspend fun DialPadFragment.loadSpeedDial(normalizedNumber: String) =
    speedDialViewModel.findByNumber(normalizedNumber)
