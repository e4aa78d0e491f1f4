/*
 * Five schema migrations, one for each step from version 1 to 2 through version 5 to 6. Every step
 * runs the same KcDatabaseOpenHelperDelegate.createTables call on the open database, so the work
 * is identical whatever the starting version.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import delegates.KcDatabaseOpenHelperDelegate

object Migrations {
    val FIRST: Migration = CreateMissingTables(1)
    val SECOND: Migration = CreateMissingTables(2)
    val THIRD: Migration = CreateMissingTables(3)
    val FOURTH: Migration = CreateMissingTables(4)
    val FIFTH: Migration = CreateMissingTables(5)

    private class CreateMissingTables(startVersion: Int) : Migration(startVersion, startVersion + 1) {
        override fun migrate(database: SupportSQLiteDatabase) {
            KcDatabaseOpenHelperDelegate.createTables(database)
        }
    }
}
