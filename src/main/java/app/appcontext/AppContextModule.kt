package app.appcontext

import android.content.Context

/**
 * Holds the application context the graph hands to what it builds.
 */
class AppContextModule(@JvmField val context: Context)
