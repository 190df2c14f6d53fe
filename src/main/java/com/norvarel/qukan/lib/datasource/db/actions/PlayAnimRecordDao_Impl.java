/*
 * Records animation plays in the play_anim_record table and answers which plays, or how many,
 * happened after a given time for one animation id. insert writes a row inside a transaction using
 * INSERT OR REPLACE. loadAnim and loadAnimCount share one filter, strictly later than
 * oldestPlayTime, so on the same data the count equals the list size. The overriding methods are
 * package-private, reachable from this package only.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.PlayAnimRecordModel;

import java.util.ArrayList;
import java.util.List;

public class PlayAnimRecordDao_Impl extends PlayAnimRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPlayAnimRecordModel;

  public PlayAnimRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // animId is bound at 1, or NULL when absent, and animPlayTime at 2; a row that conflicts with
    // an existing key is replaced rather than rejected.
    this.__insertionAdapterOfPlayAnimRecordModel = new EntityInsertionAdapter<PlayAnimRecordModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `play_anim_record`(`anim_id`,`anim_play_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayAnimRecordModel value) {
        if (value.animId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.animId);
        }
        stmt.bindLong(2, value.animPlayTime);
      }
    };
  }

  @Override
  long insert(final PlayAnimRecordModel animation) {
    // The write commits only after the insert returns; an exception skips
    // setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPlayAnimRecordModel.insertAndReturnId(animation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<PlayAnimRecordModel> loadAnim(String animId, long oldestPlayTime) {
    // The time test is strict: with oldestPlayTime 1000, plays at 1000 and 1500 yield only the
    // 1500 row. A null animId binds NULL, and anim_id = NULL matches no row, giving an empty list.
    final String _sql = "select * from play_anim_record where anim_id = ? and anim_play_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (animId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, animId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, oldestPlayTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAnimId = _cursor.getColumnIndexOrThrow("anim_id");
      final int _cursorIndexOfAnimPlayTime = _cursor.getColumnIndexOrThrow("anim_play_time");
      final List<PlayAnimRecordModel> _result = new ArrayList<PlayAnimRecordModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayAnimRecordModel _item;
        _item = new PlayAnimRecordModel();
        _item.animId = _cursor.getString(_cursorIndexOfAnimId);
        _item.animPlayTime = _cursor.getLong(_cursorIndexOfAnimPlayTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  int loadAnimCount(String animId, long oldestPlayTime) {
    // Uses the same filter as loadAnim, but the database counts the rows instead of returning
    // them.
    final String _sql = "select count(*) from play_anim_record where anim_id = ? and anim_play_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (animId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, animId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, oldestPlayTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields one row, so the 0 branch only guards an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to Room's pool whether or not reading
      // succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
