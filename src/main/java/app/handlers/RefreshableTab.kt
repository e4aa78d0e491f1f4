/*
 * One-method contract; each implementing tab decides what refresh reloads.
 */
package app.handlers

/**
 * A tab of the main screen that can be asked to reload what it shows.
 */
interface RefreshableTab {
    fun refresh()
}
