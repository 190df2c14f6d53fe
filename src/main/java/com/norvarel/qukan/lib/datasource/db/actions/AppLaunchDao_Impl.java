/*
 * Room DAO implementation for the launches table: it records one row per launch and counts
 * launches per user id. Inserts run inside a transaction and return the new row id. The count runs
 * a pooled query whose cursor and statement are released in a finally block.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.AppLaunchModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppLaunchDao_Impl implements AppLaunchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAppLaunchModel;

  public AppLaunchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppLaunchModel = new EntityInsertionAdapter<AppLaunchModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id, while a
        // non-zero id replaces the row with that id. Example: id 0 inserts a new row and id 7
        // overwrites row 7.
        return "INSERT OR REPLACE INTO `launches`(`id`,`uid`,`timestamp`,`dialog_reason_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppLaunchModel value) {
        stmt.bindLong(1, value.id);
        // A null uid is stored as SQL NULL.
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        stmt.bindLong(3, value.timestamp);
        stmt.bindLong(4, value.dialogReasonId);
      }
    };
  }

  @Override
  public long insert(AppLaunchModel info) {
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row. If the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
      long _result = __insertionAdapterOfAppLaunchModel.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getLaunchCountForUser(String uid) {
    final String _sql = "select count(*) from launches where uid = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and "uid = NULL" matches no row in SQL, so the count is 0.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 fallback covers only an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
