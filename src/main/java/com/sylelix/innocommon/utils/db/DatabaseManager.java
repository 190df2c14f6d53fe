package com.sylelix.innocommon.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;

/**
 * The upload queue. Type 1 rows hold a JSON array of events that could not be sent, type 2 rows
 * one masked event of the filter queue. A row is deleted only once its upload has succeeded; a
 * failed one is marked and goes behind the fresh rows.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    /**
     * Most failed-upload rows handed out per getEventData call.
     */
    private static final int BATCH = 20;
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, "inno_event.db", null, 1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // The application context, so the singleton holds on to no activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // fail defaults to 0, so new rows sort ahead of rows marked failed.
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, text TEXT, fail INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(String text, int type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("text", text);
        getWritableDatabase().insert("event", null, values);
    }

    public ArrayList<EventSQLInfo> getEventData() {
        return read(1, BATCH);
    }

    /**
     * first is false when the rows could not be read, as when they are too large for one read.
     */
    public Pair<Boolean, ArrayList<EventSQLInfo>> getFilterEventData(int count) {
        try {
            return new Pair<>(true, read(2, count));
        } catch (RuntimeException e) {
            return new Pair<>(false, null);
        }
    }

    private ArrayList<EventSQLInfo> read(int type, int count) {
        ArrayList<EventSQLInfo> list = new ArrayList<>();
        // Fresh rows first, oldest first, then failed ones; ids 1 (failed), 2, 3 read as 2, 3, 1.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, text FROM event WHERE type = ? ORDER BY fail, id LIMIT ?",
                new String[]{String.valueOf(type), String.valueOf(count)})) {
            while (c.moveToNext()) {
                list.add(new EventSQLInfo(c.getLong(0), c.getString(1)));
            }
        }
        return list;
    }

    public void removeEventData(long id) {
        // An id that is gone deletes nothing and raises no error.
        getWritableDatabase().delete("event", "id = ?", new String[]{String.valueOf(id)});
    }

    public void removeFilterEventData(ArrayList<Long> ids) {
        for (long id : ids) {
            removeEventData(id);
        }
    }

    public void updateEventDataStateFail(long id) {
        // Only the flag changes; the row stays queued and moves behind the fresh rows of its type.
        getWritableDatabase().execSQL("UPDATE event SET fail = 1 WHERE id = ?", new Object[]{id});
    }

    public void updateFilterEventDataStateFail(ArrayList<Long> ids) {
        for (long id : ids) {
            updateEventDataStateFail(id);
        }
    }
}
