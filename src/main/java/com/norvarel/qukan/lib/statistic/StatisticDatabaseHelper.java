/*
 * Defines the schema of the local event store: one table whose CREATE statement is built once in
 * the static block and run by onCreate. The helper stays at schema version 1, and onUpgrade does
 * nothing.
 */
package com.norvarel.qukan.lib.statistic;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class StatisticDatabaseHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "statistic_all_new_log.db";
    static final String TABLE_NAME = "logs";
    /**
     * The placeholders are filled by position in the static block. The second %s becomes _id, the
     * INTEGER PRIMARY KEY AUTOINCREMENT column. The third becomes log_id, the only TEXT NOT NULL
     * column. The fourth becomes cmd (INTEGER), and the fifth becomes action_time (LONG).
     * Reordering the format arguments gives columns the wrong types.
     */
    static String CREATE_SQL =
            "CREATE TABLE %s" +
                    "\n(\n%s INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "%s TEXT NOT NULL,\n" +
                    "%s INTEGER,\n" +
                    "%s LONG,\n" +
                    "%s TEXT,\n" +
                    "%s TEXT,\n" +
                    "%s TEXT,\n" +
                    "%s TEXT\n)";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_CMD = "cmd";
    static final String COLUMN_ACTION_TIME = "action_time";
    static final String COLUMN_VERSION_NAME = "version_name";
    static final String COLUMN_VERSION_CODE = "version_code";
    static final String COLUMN_LOG_ID = "log_id";
    static final String COLUMN_NETWORK_TYPE = "network_type";
    static final String COLUMN_DATA = "data";

    static {

        CREATE_SQL = String
                .format(CREATE_SQL,
                        TABLE_NAME,
                        COLUMN_ID,
                        COLUMN_LOG_ID,
                        COLUMN_CMD,
                        COLUMN_ACTION_TIME,
                        COLUMN_VERSION_NAME,
                        COLUMN_VERSION_CODE,
                        COLUMN_NETWORK_TYPE,
                        COLUMN_DATA);
    }

    private static DatabaseErrorHandler handler = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase dbObj) {

        }
    };

    /**
     * The caller picks the file name so each process can have its own database. The version is
     * fixed at 1.
     */
    public StatisticDatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1, handler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //no op
    }
}
