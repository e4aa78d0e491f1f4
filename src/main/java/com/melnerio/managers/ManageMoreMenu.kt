/*
 * Holds what the more menu needs, all resolved once at construction: the offline-calls manager
 * from the application's Hilt entry point, and the "more_menu" and "settings" preferences.
 */
package com.melnerio.managers

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.EntryPointAccessors

class ManageMoreMenu (context: Context) {
    @JvmField
    val entry: ManageMoreMenuEntry = EntryPointAccessors.fromApplication(context, ManageMoreMenuEntry::class.java)
    @JvmField
    val offlineCalls: ManageOfflineCalls = entry.getOfflineCalls()
    @JvmField
    val moreMenuPreferences: SharedPreferences =
        context.getSharedPreferences("more_menu", Context.MODE_PRIVATE)
    @JvmField
    val settingsPreferences: SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    interface ManageMoreMenuEntry {
        fun getOfflineCalls(): ManageOfflineCalls
    }
}
