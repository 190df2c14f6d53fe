package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.DbNewsListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the form of the other DAO implementations: the news lists cached per content
 * id and list kind.
 */
public class NewsListDao_Impl implements NewsListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbNewsListModel> __insertionAdapterOfDbNewsListModel;

  public NewsListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // news_list has no primary key, so each insert adds rows, even when a list with the same key
    // is already stored.
    this.__insertionAdapterOfDbNewsListModel = new EntityInsertionAdapter<DbNewsListModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `news_list`(`content_id`,`is_video_list`,`save_time`,`data`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbNewsListModel value) {
        bindString(stmt, 1, value.contentId);
        stmt.bindLong(2, value.isVideoList ? 1 : 0);
        stmt.bindLong(3, value.saveTime);
        bindString(stmt, 4, value.data);
      }
    };
  }

  @Override
  public void saveNewsList(List<DbNewsListModel> models) {
    // One transaction for the whole list: either all rows are stored or none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbNewsListModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbNewsListModel> getNewsList(String contentId, boolean isImageList) {
    // Ordered by rowid, so rows come back in the order they were inserted.
    final Cursor _cursor = __db.query(query("select * from news_list where content_id = ? and is_video_list = ? order by rowid", contentId, isImageList));
    try {
      final List<DbNewsListModel> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbNewsListModel _item = new DbNewsListModel();
        _item.contentId = _cursor.getString(_cursor.getColumnIndexOrThrow("content_id"));
        _item.isVideoList = _cursor.getInt(_cursor.getColumnIndexOrThrow("is_video_list")) != 0;
        _item.saveTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("save_time"));
        _item.data = _cursor.getString(_cursor.getColumnIndexOrThrow("data"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public long getPreSaveTime(String contentId, boolean isVideoList) {
    // max() always yields one row. With no match its value is NULL, which getLong reads as 0.
    final Cursor _cursor = __db.query(query("select max(save_time) from news_list where content_id = ? and is_video_list = ?", contentId, isVideoList));
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void deleteNewsList(String contentId, boolean isVideoList) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from news_list where content_id = ? and is_video_list = ?");
    bindString(_stmt, 1, contentId);
    _stmt.bindLong(2, isVideoList ? 1 : 0);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A null contentId binds NULL, and content_id = NULL matches no row in any of these queries.
   */
  private static RoomSQLiteQuery query(String sql, String contentId, boolean kind) {
    // 2 is the argument count. Both placeholders must be bound, in the order they appear in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    bindString(_statement, 1, contentId);
    // Booleans are stored as 1 and 0, matching the insertion adapter.
    _statement.bindLong(2, kind ? 1 : 0);
    return _statement;
  }

  /**
   * SupportSQLiteStatement.bindString rejects null, so nulls are bound as SQL NULL here.
   */
  private static void bindString(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }
}
