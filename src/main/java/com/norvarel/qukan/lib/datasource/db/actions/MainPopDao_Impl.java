/*
 * Stores and reads MainPopModel rows in the main_pop table through Room. One insert-or-replace
 * adapter binds pid, the click flag as 1 or 0, show_count and max_count, and both insert methods
 * share it, each call running in its own transaction. loadById maps at most one row found by pid
 * back to a model and returns null when none matches.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.MainPopModel;

import java.util.List;

public class MainPopDao_Impl extends MainPopDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MainPopModel> __insertionAdapterOfMainPopModel;

  public MainPopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainPopModel = new EntityInsertionAdapter<MainPopModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites an existing row that collides on a uniqueness constraint instead
        // of failing, so saving a model again updates its counts.
        return "INSERT OR REPLACE INTO `main_pop`(`pid`,`click`,`show_count`,`max_count`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainPopModel value) {
        if (value.pid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pid);
        }
        final int _tmp;
        // Stored as 1 or 0 because SQLite has no boolean type; loadById reads any nonzero value
        // back as true.
        _tmp = value.click ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.showCount);
        stmt.bindLong(4, value.maxCount);
      }
    };
  }

  @Override
  public long insert(final MainPopModel MainPopModel) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMainPopModel.insertAndReturnId(MainPopModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<MainPopModel> MainPopModel) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any model rolls back the batch; the
      // result holds one row id per model, in order.
      List<Long> _result = __insertionAdapterOfMainPopModel.insertAndReturnIdsList(MainPopModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MainPopModel loadById(final String pid) {
    // A null pid binds NULL, which no row equals, so the method then returns null.
    final String _sql = "select * from main_pop where pid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfClick = _cursor.getColumnIndexOrThrow("click");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("show_count");
      final int _cursorIndexOfMaxCount = _cursor.getColumnIndexOrThrow("max_count");
      final MainPopModel _result;
      // Only the first row is read; when no row matches, moveToFirst returns false and the method
      // returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new MainPopModel();
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _result.pid = _tmpPid;
        final boolean _tmpClick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfClick);
        _tmpClick = _tmp != 0;
        _result.click = _tmpClick;
        final int _tmpShowCount;
        _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
        _result.showCount = _tmpShowCount;
        final int _tmpMaxCount;
        _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
        _result.maxCount = _tmpMaxCount;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, whether or not a row was
      // found.
      _cursor.close();
      _statement.release();
    }
  }
}
