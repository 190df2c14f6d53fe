/*
 * Persists read flags for news items in the news_read table and looks them up for a batch of news
 * ids. Inserts go through a Room insertion adapter inside a transaction, replacing any conflicting
 * row. Lookups build an IN query sized to the input list and map each cursor row back to a
 * NewsReadModel. The boolean read flag is stored as 1 or 0 and read back with any nonzero value
 * meaning true.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.NewsReadModel;

import java.util.ArrayList;
import java.util.List;

public class NewsReadDao_Impl extends NewsReadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNewsReadModel;

  public NewsReadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter supplies this INSERT OR REPLACE statement and binds each model's fields in
    // column order, nid at 1 and read at 2.
    this.__insertionAdapterOfNewsReadModel = new EntityInsertionAdapter<NewsReadModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `news_read`(`nid`,`read`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsReadModel value) {
        if (value.nid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.nid);
        }
        final int _tmp;
        _tmp = value.read ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public long insert(final NewsReadModel model) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the write back; otherwise the write commits and the row id is returned.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNewsReadModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NewsReadModel> loadReadNewsIn(List<String> nids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder is added per id: three ids give "in (?,?,?)", bound at indexes 1 to 3. A
    // null id is bound as NULL, which an IN comparison never matches.
    _stringBuilder.append("select * from news_read where nid in (");
    final int _inputSize = nids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : nids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      // Ids with no stored row yield no entry, so the result can be shorter than nids, and its
      // order is whatever SQLite returns.
      final List<NewsReadModel> _result = new ArrayList<NewsReadModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsReadModel _item_1;
        _item_1 = new NewsReadModel();
        _item_1.nid = _cursor.getString(_cursorIndexOfNid);
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        _item_1.read = _tmpRead;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, including a mapping
      // failure; neither may be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }
}
