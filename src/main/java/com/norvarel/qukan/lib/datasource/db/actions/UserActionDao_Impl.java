/*
 * Stores user action records in the user_action table and reads them back. Each record holds a
 * uid, a metric name, a timestamp, a calendar year, month and day, and a data string. insert
 * writes one record inside a transaction. load returns every record of one metric from a time
 * onward, and loadOf returns one page of a user's records for a metric, newest first. Both reads
 * map all eight columns back into UserActionModel in the same way.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.UserActionModel;

import java.util.ArrayList;
import java.util.List;

public class UserActionDao_Impl extends UserActionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserActionModel;

  public UserActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the statement fixes the bind indexes: id 1, uid 2, metric 3, time 4,
    // year 5, month 6, day 7, data 8.
    this.__insertionAdapterOfUserActionModel = new EntityInsertionAdapter<UserActionModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a model left at id 0 is stored without that
        // value and the key comes from the table's own rule. Any nonzero id is written as given
        // and, through OR REPLACE, replaces a conflicting row.
        return "INSERT OR REPLACE INTO `user_action`(`id`,`uid`,`metric`,`time`,`year`,`month`,`day`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserActionModel value) {
        // The primitive fields bind directly; only the String fields uid, metric and data need the
        // null branch.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.metric == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.metric);
        }
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.year);
        stmt.bindLong(6, value.month);
        stmt.bindLong(7, value.day);
        if (value.data == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.data);
        }
      }
    };
  }

  @Override
  public long insert(final UserActionModel record) {
    // If the insert throws, the transaction is never marked successful and endTransaction rolls it
    // back; on success the row id is returned.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserActionModel.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserActionModel> load(long timestamp, String metric) {
    // The time bound is inclusive and there is no ORDER BY, so the list order is whatever SQLite
    // returns. A null metric binds NULL and matches no row.
    final String _sql = "select * from user_action where time >= ? and metric = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (metric == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metric);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfMetric = _cursor.getColumnIndexOrThrow("metric");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      // getCount sizes the list up front; each row becomes a fresh UserActionModel with all eight
      // fields copied from its column.
      final List<UserActionModel> _result = new ArrayList<UserActionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserActionModel _item;
        _item = new UserActionModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.metric = _cursor.getString(_cursorIndexOfMetric);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.day = _cursor.getInt(_cursorIndexOfDay);
        _item.data = _cursor.getString(_cursorIndexOfData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserActionModel> loadOf(String uid, String metric, long beginTime, long page,
      long pageSize) {
    // Here beginTime is exclusive, unlike load, and rows run newest first so that LIMIT and OFFSET
    // take the most recent matches.
    final String _sql = "select * from user_action where uid = ? and metric = ? and time > ? order by time desc limit ? offset ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (metric == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metric);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, beginTime);
    _argIndex = 4;
    // LIMIT takes pageSize and OFFSET takes page, so page counts rows to skip, not pages. For
    // example, pageSize 10 with page 20 returns the 21st to 30th newest matches, while page 2
    // skips only two rows.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 5;
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfMetric = _cursor.getColumnIndexOrThrow("metric");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      // The mapping matches load's, so both methods stay in step with the table's columns.
      final List<UserActionModel> _result = new ArrayList<UserActionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserActionModel _item;
        _item = new UserActionModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.metric = _cursor.getString(_cursorIndexOfMetric);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.day = _cursor.getInt(_cursorIndexOfDay);
        _item.data = _cursor.getString(_cursorIndexOfData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and pooled statement are freed in finally, whether or not the mapping threw.
      _statement.release();
    }
  }
}
