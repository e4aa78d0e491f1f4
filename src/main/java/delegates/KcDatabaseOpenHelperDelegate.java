/*
 * Tells Room's open helper how to create, drop and validate the app's ten-table SQLite schema at
 * version 6. createAllTables runs every CREATE statement and then writes Room's master table with
 * the schema's identity hash. dropAllTables removes the ten tables by name. onValidateSchema reads
 * each table's real columns with TableInfo.read and compares them with the expected column lists,
 * returning the first mismatch. onCreate and onOpen pass the database on to KcDatabase_Impl.
 */
package delegates;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melnerio.database.KcDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The three lists must be kept in step. A new table needs its name in TABLE_NAMES, its statement
 * in CREATE_STATEMENTS and a check in onValidateSchema. A changed column needs the same change in
 * its CREATE text and in its check, or validation reports a mismatch.
 */
public final class KcDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Same order as the checks in onValidateSchema. dropAllTables works only from this list, so a
     * table left out here survives a drop.
     */
    public static final String[] TABLE_NAMES = {"countries", "speed_dials", "call_logs", "recent_calls", "sms",
            "sms_threads", "rates_cache", "countries_data", "country_states", "purchase_token"};

    /**
     * Eleven statements for ten tables: the unique index on speed_dials.digit comes right after
     * its table, because the index needs the table to exist. Every statement uses IF NOT EXISTS,
     * so running them on a database that already has these tables changes nothing.
     */
    private static final String[] CREATE_STATEMENTS = {
            "CREATE TABLE IF NOT EXISTS `countries` (`name` TEXT, `code` TEXT, `prefix` TEXT, `platform_prefix` TEXT, `shortest_prefix` TEXT, `flag` TEXT, `is_default` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `speed_dials` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `digit` TEXT, `name` TEXT, `number` TEXT, `displayedNumber` TEXT, `callRate` TEXT, `smsRate` TEXT, `flag` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_speed_dials_digit` ON `speed_dials` (`digit`)",
            "CREATE TABLE IF NOT EXISTS `call_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recentCallId` INTEGER NOT NULL, `number` TEXT, `displayed_number` TEXT, `name` TEXT, `contact_id` TEXT, `country` TEXT, `flag` TEXT, `call_type` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `start_date` INTEGER NOT NULL, `count` INTEGER NOT NULL, `access_number` TEXT)",
            "CREATE TABLE IF NOT EXISTS `recent_calls` (`recent_call_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `displayed_number` TEXT, `name` TEXT, `contact_id` TEXT, `country` TEXT, `flag` TEXT, `call_type` INTEGER NOT NULL, `start_date` INTEGER NOT NULL, `count` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `sms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `date` INTEGER NOT NULL, `sms_text` TEXT, `status` TEXT, `message` TEXT, `platform_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `sms_threads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `name` TEXT, `last_date` INTEGER NOT NULL, `last_sms_text` TEXT)",
            "CREATE TABLE IF NOT EXISTS `rates_cache` (`number` TEXT NOT NULL, `call_rate` TEXT, `sms_rate` TEXT, `last_update` INTEGER NOT NULL, PRIMARY KEY(`number`))",
            "CREATE TABLE IF NOT EXISTS `countries_data` (`countryId` INTEGER, `countryName` TEXT, `shortCode` TEXT, PRIMARY KEY(`countryId`))",
            "CREATE TABLE IF NOT EXISTS `country_states` (`stateId` INTEGER, `countryId` INTEGER, `stateName` TEXT, `stateCode` TEXT, PRIMARY KEY(`stateId`))",
            "CREATE TABLE IF NOT EXISTS `purchase_token` (`purchaseToken` TEXT NOT NULL, `productId` TEXT, `timeSaved` INTEGER, `wasSentToServer` INTEGER, `setToServerTime` INTEGER, `customerId` TEXT, `storeId` TEXT, `appVersion` TEXT, `billingInfo` TEXT, `sessionToken` TEXT, PRIMARY KEY(`purchaseToken`))"};

    /**
     * Receives the create and open callbacks forwarded below.
     */
    private final KcDatabase_Impl database;

    public KcDatabaseOpenHelperDelegate(KcDatabase_Impl database) {
        // 6 is the schema version given to RoomOpenHelper.Delegate. The open helper compares it
        // with the version stored in the file to choose between creating, upgrading or keeping the
        // database.
        super(6);
        this.database = database;
    }

    /**
     * Static so the tables can be made without a delegate instance. It writes no master-table row;
     * createAllTables adds that afterwards.
     */
    public static void createTables(SupportSQLiteDatabase db) {
        for (String sql : CREATE_STATEMENTS) db.execSQL(sql);
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        createTables(db);
        // The master table and its row come after the app tables and hold the identity hash that
        // Room reads back when it opens the file.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery("d3d5c7326716c1c0fc43f920a0be7728"));
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the names in TABLE_NAMES, so Room's master table stays. SQLite drops the
        // speed_dials index together with its table.
        for (String table : TABLE_NAMES) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        database.onCreate(db);
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase db) {
        database.onOpen(db);
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // All checks run while the array is built, so every table is read even when an early one
        // fails. The loop below then returns the first failure in array order. For example, if sms
        // lacked platform_id, the result would be invalid with a message starting with sms,
        // followed by the expected and the found table info.
        RoomOpenHelper.ValidationResult[] results = {
                check(db, "countries", text("name"), text("code"), text("prefix"), text("platform_prefix"), text("shortest_prefix"),
                        text("flag"), integer("is_default", 0), integer("id", 1)),
                check(db, "speed_dials", integer("id", 1), text("digit"), text("name"), text("number"), text("displayedNumber"),
                        text("callRate"), text("smsRate"), text("flag")),
                check(db, "call_logs", integer("id", 1), integer("recentCallId", 0), text("number"), text("displayed_number"),
                        text("name"), text("contact_id"), text("country"), text("flag"), integer("call_type", 0),
                        integer("duration", 0), integer("start_date", 0), integer("count", 0), text("access_number")),
                check(db, "recent_calls", integer("recent_call_id", 1), text("number"), text("displayed_number"), text("name"),
                        text("contact_id"), text("country"), text("flag"), integer("call_type", 0), integer("start_date", 0),
                        integer("count", 0)),
                check(db, "sms", integer("id", 1), text("number"), integer("date", 0), text("sms_text"), text("status"),
                        text("message"), integer("platform_id", 0)),
                check(db, "sms_threads", integer("id", 1), text("number"), text("name"), integer("last_date", 0),
                        text("last_sms_text")),
                check(db, "rates_cache", new TableInfo.Column("number", "TEXT", true, 1), text("call_rate"), text("sms_rate"),
                        integer("last_update", 0)),
                check(db, "countries_data", new TableInfo.Column("countryId", "INTEGER", false, 1), text("countryName"),
                        text("shortCode")),
                check(db, "country_states", new TableInfo.Column("stateId", "INTEGER", false, 1),
                        new TableInfo.Column("countryId", "INTEGER", false, 0), text("stateName"), text("stateCode")),
                check(db, "purchase_token", new TableInfo.Column("purchaseToken", "TEXT", true, 1), text("productId"),
                        new TableInfo.Column("timeSaved", "INTEGER", false, 0),
                        new TableInfo.Column("wasSentToServer", "INTEGER", false, 0),
                        new TableInfo.Column("setToServerTime", "INTEGER", false, 0), text("customerId"), text("storeId"),
                        text("appVersion"), text("billingInfo"), text("sessionToken"))};
        for (RoomOpenHelper.ValidationResult result : results) {
            if (!result.isValid) return result;
        }
        // Valid, with no message, once every table matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * A nullable TEXT column outside the primary key, matching the columns declared as plain TEXT
     * in CREATE_STATEMENTS.
     */
    private static TableInfo.Column text(String name) {
        return new TableInfo.Column(name, "TEXT", false, 0);
    }

    /**
     * Always NOT NULL. The position is 1 for a single-column primary key such as the AUTOINCREMENT
     * ids, and 0 for an ordinary column. Nullable integers, such as those of purchase_token and
     * the keys of countries_data and country_states, are built directly with TableInfo.Column
     * instead.
     */
    private static TableInfo.Column integer(String name, int primaryKeyPosition) {
        return new TableInfo.Column(name, "INTEGER", true, primaryKeyPosition);
    }

    /**
     * Builds the expected TableInfo from the given columns and compares it with the table as read
     * from the database. Columns are keyed by name, so their order here does not matter. It
     * expects no foreign keys and passes indices as null.
     */
    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, String table, TableInfo.Column... columns) {
        HashMap<String, TableInfo.Column> columnMap = new HashMap<>();
        for (TableInfo.Column column : columns) columnMap.put(column.name, column);
        TableInfo expected = new TableInfo(table, columnMap, new HashSet<>(0), null);
        TableInfo existing = TableInfo.read(db, table);
        // The message shows both table infos one after the other, so a failed check shows which
        // column differs.
        return new RoomOpenHelper.ValidationResult(expected.equals(existing),
                table + "\n Expected:\n" + expected + "\n Found:\n" + existing);
    }
}
