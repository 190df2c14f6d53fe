/*
 * Room DAO implementation for the app_notify_new table, which stores a notification's message id
 * and a numeric id and looks a row up by message id. The insert runs in a transaction and returns
 * the row id. The lookup maps at most the first matching row back into a model.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.AppNotifyModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppNotifyDao_Impl extends AppNotifyDao {
  private final RoomDatabase __db;

  // Insert adapter built once and reused for every insert.
  private final EntityInsertionAdapter __insertionAdapterOfAppNotifyModel;

  public AppNotifyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppNotifyModel = new EntityInsertionAdapter<AppNotifyModel>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif on the key, so a row that conflicts under the table's constraints is
        // replaced instead of rejected.
        return "INSERT OR REPLACE INTO `app_notify_new`(`notify_id`,`notify_locale_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppNotifyModel value) {
        // The model's msgId goes to column notify_id and its notifyId to notify_locale_id;
        // loadById reads them back with the same pairing.
        if (value.msgId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msgId);
        }
        stmt.bindLong(2, value.notifyId);
      }
    };
  }

  @Override
  long insert(AppNotifyModel info) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAppNotifyModel.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  AppNotifyModel loadById(String id) {
    final String _sql = "select * from app_notify_new where notify_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which never equals any notify_id, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when either column is missing from
      // the result, before any row is read.
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("notify_id");
      final int _cursorIndexOfNotifyId = _cursor.getColumnIndexOrThrow("notify_locale_id");
      final AppNotifyModel _result;
      // Only the first row is read, and no match returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new AppNotifyModel();
        _result.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.notifyId = _cursor.getInt(_cursorIndexOfNotifyId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
