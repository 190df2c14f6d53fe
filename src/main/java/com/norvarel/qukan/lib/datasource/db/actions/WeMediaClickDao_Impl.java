/*
 * Implements WeMediaClickDao over the wemedia_click table, where each row holds an author id and a
 * click time. insert writes one model inside a transaction through an insertion adapter.
 * loadWeMediaClickList builds an IN query sized to the given id list, binds each id, and copies
 * every returned row into a new WeMediaClickModel.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.WeMediaClickModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class WeMediaClickDao_Impl extends WeMediaClickDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWeMediaClickModel;

  public WeMediaClickDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeMediaClickModel = new EntityInsertionAdapter<WeMediaClickModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing unique key overwrite that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `wemedia_click`(`author_id`,`click_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeMediaClickModel value) {
        // Both fields are primitive longs, so unlike string columns they need no null branch.
        stmt.bindLong(1, value.authorId);
        stmt.bindLong(2, value.clickTime);
      }
    };
  }

  @Override
  public long insert(WeMediaClickModel model) {
    // The commit is marked only after the insert returns. If it throws, endTransaction in the
    // finally block rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWeMediaClickModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WeMediaClickModel> loadWeMediaClickList(List<Long> authorIdList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from wemedia_click where author_id in (");
    // The SQL text depends on the list length, so it is rebuilt on every call. For example, [7, 9]
    // gives "... in (?,?)" with two arguments bound. A null list fails here with a
    // NullPointerException.
    final int _inputSize = authorIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, so the argument count equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : authorIdList) {
      // A null element binds NULL, which never equals any author_id, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // Placeholders are 1-based and advance once per element, so element i binds to index i + 1.
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws an
      // IllegalArgumentException.
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfClickTime = _cursor.getColumnIndexOrThrow("click_time");
      // The list is presized to the row count. Rows come back in the order SQLite returns them,
      // not the order of the input list. An id listed twice still matches each stored row only
      // once.
      final List<WeMediaClickModel> _result = new ArrayList<WeMediaClickModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeMediaClickModel _item_1;
        _item_1 = new WeMediaClickModel();
        final long _tmpAuthorId;
        _tmpAuthorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item_1.authorId = _tmpAuthorId;
        final long _tmpClickTime;
        _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
        _item_1.clickTime = _tmpClickTime;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both success and failure.
      _cursor.close();
      _statement.release();
    }
  }
}
