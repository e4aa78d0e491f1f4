/*
 * A single global flag that keeps its value until the process ends.
 */
package app.handlers

/**
 * Login state shared between the login screen's callbacks.
 */
object AppState {
    @JvmStatic
    var appleLoginCanceled = false
}
