/*
 * Room database that supplies the SQLite open helper, tracks changes to ten tables, wipes all
 * tables on request and hands out one lazily created AppDatabase accessor. onOpen records the open
 * database and starts invalidation tracking before registered callbacks receive it, while onCreate
 * only forwards to the callbacks.
 */
package com.melnerio.database

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.contacts.AppDatabase
import delegates.KcDatabaseOpenHelperDelegate
import java.util.Collections
import java.util.HashMap

class KcDatabase_Impl : KcDatabase() {
    @Volatile
    @JvmField
    var _db: AppDatabase? = null

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // No shadow tables or views exist, so both maps are empty; the ten table names that follow
        // are the ones watched for changes.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "countries",
            "speed_dials", "call_logs", "recent_calls", "sms", "sms_threads", "rates_cache",
            "countries_data", "country_states", "purchase_token")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Lifecycle events from the SQLite helper pass through RoomOpenHelper to the delegate; the
        // helper itself is built by whatever factory the configuration supplies.
        val cb = RoomOpenHelper(config, KcDatabaseOpenHelperDelegate(this),
            "d3d5c7326716c1c0fc43f920a0be7728",
            "8e0c2a87e3be0e6a453e8b8aa8c5730d")
        val context: Context = config.context
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(cb).build()
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    fun onCreate(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onCreate(db) }
    }

    fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        mCallbacks?.forEach { it.onOpen(db) }
    }

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            // One transaction covers all the deletes: if any of them throws,
            // setTransactionSuccessful is skipped and every table rolls back.
            beginTransaction()
            for (table in KcDatabaseOpenHelperDelegate.TABLE_NAMES) db.execSQL("DELETE FROM `$table`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            // VACUUM is skipped while an outer transaction is still open, because SQLite refuses
            // to vacuum inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<out Any?>, List<Class<out Any?>>> {
        val requiredTypeConverters: MutableMap<Class<out Any?>, List<Class<out Any?>>> =
            HashMap<Class<out Any?>, List<Class<out Any?>>>()
        requiredTypeConverters.put(AppDatabase::class.java, Collections.emptyList<Class<out Any?>>())
        return requiredTypeConverters
    }

    override fun getDao(): AppDatabase {
        val current = this._db
        if (current != null) {
            return current
        }
        // The check is repeated under the lock so that only one AppDatabase is ever built; _db is
        // volatile so the unlocked read above sees that instance.
        val dao: AppDatabase = synchronized(this) {
            if (this._db == null) {
                this._db = AppDatabase(this)
            }
            this._db!!
        }
        return dao
    }
}
