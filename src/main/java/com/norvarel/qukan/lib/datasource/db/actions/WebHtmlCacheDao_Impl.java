/*
 * Implements WebHtmlCacheDao over web_html_cache, whose rows pair a url with an md5 and a content
 * string. Writes use two statements that live as long as the object: an insertion adapter for
 * insert and a shared delete statement for deleteByUrl, each run inside a transaction. Reads use
 * pooled RoomSQLiteQuery objects: rxLoadHtmlCache copies every row into a list, and loadHtmlCache
 * returns the first row matching a url, or null.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.WebHtmlCacheModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class WebHtmlCacheDao_Impl extends WebHtmlCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWebHtmlCacheModel;

  // This statement is compiled once and reused. Every acquire must be matched by a release so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  public WebHtmlCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebHtmlCacheModel = new EntityInsertionAdapter<WebHtmlCacheModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a clash on a unique key overwrite the stored row. If url is that key,
        // caching the same url again replaces its md5 and content.
        return "INSERT OR REPLACE INTO `web_html_cache`(`url`,`md5`,`content`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebHtmlCacheModel value) {
        // Each string column binds SQL NULL when its field is null, because bindString does not
        // accept null.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.md5 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.md5);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
      }
    };
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from web_html_cache where url = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(WebHtmlCacheModel model) {
    // The commit is marked only if the insert returns normally. Otherwise endTransaction in the
    // finally block rolls it back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWebHtmlCacheModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUrl(String url) {
    // The statement is acquired before the transaction begins. It is released only after
    // endTransaction, in the finally block, so it is never returned to the pool while still in
    // use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null url binds NULL, and url = NULL matches nothing, so the call deletes no rows and
      // returns 0.
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      // Returns the number of rows removed. For example, it returns 1 when one cached page had
      // this url and 0 when none did.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrl.release(_stmt);
    }
  }

  @Override
  public List<WebHtmlCacheModel> rxLoadHtmlCache() {
    final String _sql = "select * from web_html_cache;";
    // The query has no bound arguments. The whole table is read with no filter or ordering.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<WebHtmlCacheModel> _result = new ArrayList<WebHtmlCacheModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebHtmlCacheModel _item;
        _item = new WebHtmlCacheModel();
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.url = _tmpUrl;
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        _item.md5 = _tmpMd5;
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.content = _tmpContent;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WebHtmlCacheModel loadHtmlCache(String url) {
    // Binds a single url argument, so at most the first matching row is used.
    final String _sql = "select * from web_html_cache where url = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final WebHtmlCacheModel _result;
      // Only the first row is read. If several rows share the url, the rest are ignored. With no
      // match, the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new WebHtmlCacheModel();
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.url = _tmpUrl;
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        _result.md5 = _tmpMd5;
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.content = _tmpContent;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is released, whether or not reading succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
