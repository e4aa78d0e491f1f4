/*
 * Reports whether the active network is connected. Both instance methods and both companion
 * methods end in the same companion isConnected check, and the constructor values play no part in
 * it.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import logging.AppLogger

/**
 * Tells whether the device's active network is connected. Called on an instance and in
 * the static form.
 */
class ConnectivityChecker(val context: Context, val kind: Int, val logger: AppLogger) {

    fun isConnected(context: Context) = Companion.isConnected(context)

    fun isNetworkAvailable(context: Context) = Companion.isConnected(context)

    companion object {
        fun isConnected(context: Context): Boolean {
            // A missing ConnectivityManager or no active network gives false rather than throwing.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected == true
        }

        fun isNetworkAvailable(context: Context) = isConnected(context)
    }
}
