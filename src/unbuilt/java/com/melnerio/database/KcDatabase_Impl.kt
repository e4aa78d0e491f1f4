package com.melnerio.database

import I.y_2
import J0.i_2
import J0.r_2
import N0.b_2
import N0.d_2
import android.content.Context
import app.contacts.AppDatabase
import delegates.KcDatabaseOpenHelperDelegate
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

class KcDatabase_Impl : KcDatabase() {
    @Volatile
    @JvmField
    var _db: AppDatabase? = null

    override fun d(): r_2 {
        val shadowTablesMap = HashMap<String, Set<String>>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return r_2(this, shadowTablesMap, viewTables, "countries",
            "speed_dials", "call_logs", "recent_calls", "sms", "sms_threads", "rates_cache",
            "countries_data", "country_states", "purchase_token")
    }

    override fun e(config: i_2): d_2 {
        val cb = y_2(config, KcDatabaseOpenHelperDelegate(this),
            "d3d5c7326716c1c0fc43f920a0be7728",
            "8e0c2a87e3be0e6a453e8b8aa8c5730d")
        val context: Context = config.a
        val sqliteConfig = b_2(context, config.b, cb, false, false)
        return config.c.l(sqliteConfig)
    }

    override fun f(map: LinkedHashMap<Class<out Any?>, Any?>): List<Any?> {
        // No migrations are registered, so this list is always empty.
        val migrations: MutableList<Any?> = ArrayList()
        return migrations
    }

    override fun h(): Set<Any?>? {
        val set: MutableSet<Any?> = HashSet<Any?>()
        return set
    }

    override fun i(): Map<Class<out Any?>?, List<Class<out Any?>>>? {
        val requiredTypeConverters: MutableMap<Class<out Any?>, List<Class<out Any?>>> =
            HashMap<Class<out Any?>, List<Class<out Any?>>>()
        // AppDatabase is the only entry, with an empty converter list.
        requiredTypeConverters.put(AppDatabase::class.java, Collections.emptyList<Class<out Any?>>())
        return requiredTypeConverters
    }

    override fun getDao(): AppDatabase {
        val current = this._db
        if (current != null) {
            return current
        }
        // Double-checked creation: the volatile read above skips the lock once the instance
        // exists, and the second null check under the lock keeps two racing threads from each
        // building an AppDatabase.
        val dao: AppDatabase = synchronized(this) {
            if (this._db == null) {
                this._db = AppDatabase(this)
            }
            this._db!!
        }
        return dao
    }
}
