/*
 * Room DAO implementation for the data_pv table, which records page views with their page source,
 * member, menu and content ids and a save time. It inserts rows, checks whether a given
 * combination is already stored, and deletes rows saved before a cutoff. The insert adapter and
 * the delete statement are built once in the constructor and reused. The delete borrows its
 * statement on each call and returns it afterwards.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.DataPvModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class DataPvDao_Impl extends DataPvDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDataPvModel;

  // Shared delete statement: acquire hands out the compiled statement and release gives it back,
  // so every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemsBefore;

  public DataPvDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataPvModel = new EntityInsertionAdapter<DataPvModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks a new row id, while a non-zero
        // id replaces that row.
        return "INSERT OR REPLACE INTO `data_pv`(`id`,`page_source`,`member_id`,`menu_id`,`content_id`,`save_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataPvModel value) {
        stmt.bindLong(1, value.id);
        // Each absent string field is bound as NULL, and saveTime is always bound as a number.
        if (value.pageSource == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pageSource);
        }
        if (value.memberId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.memberId);
        }
        if (value.menuId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.menuId);
        }
        if (value.contentId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.contentId);
        }
        stmt.bindLong(6, value.saveTime);
      }
    };
    this.__preparedStmtOfDeleteItemsBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict less-than: with lastTime 1000, a row saved at 999 is deleted
        // and one saved at 1000 is kept.
        final String _query = "delete from data_pv where save_time < ?";
        return _query;
      }
    };
  }

  @Override
  long insert(DataPvModel model) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDataPvModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  int deleteItemsBefore(long lastTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsBefore.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, lastTime);
      // Returns the number of rows deleted, which is 0 when no row is older than the cutoff.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even when the delete throws, so it
      // can be handed out again.
      __preparedStmtOfDeleteItemsBefore.release(_stmt);
    }
  }

  @Override
  boolean exist(String memberId, int pageSource, String contentId, String menuId) {
    // All four columns must match. Any null argument binds NULL, and "= NULL" never matches, so
    // the result is false.
    final String _sql = "select count(*) > 0 from data_pv where member_id = ? and page_source = ? and content_id = ? and menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSource);
    _argIndex = 3;
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    _argIndex = 4;
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // The query returns count(*) > 0 as 1 or 0, and any non-zero value is read as true.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
