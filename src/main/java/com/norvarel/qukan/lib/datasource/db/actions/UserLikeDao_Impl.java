/*
 * Implements UserLikeDao on a Room database for the like_list table. insert writes one
 * UserLikeModel through an insertion adapter inside a transaction. isUserLike runs a pooled count
 * query and turns its single integer column into a boolean.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.UserLikeModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserLikeDao_Impl extends UserLikeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserLikeModel;

  public UserLikeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once per DAO and reused for every insert. bind must fill the
    // placeholders in the same order as the columns listed in createQuery.
    this.__insertionAdapterOfUserLikeModel = new EntityInsertionAdapter<UserLikeModel>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL, so an unset id is not stored as a literal 0. OR
        // REPLACE makes a clash on a unique key overwrite the existing row instead of failing.
        return "INSERT OR REPLACE INTO `like_list`(`id`,`member_id`,`content_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLikeModel value) {
        stmt.bindLong(1, value.id);
        // A null string is bound as SQL NULL because bindString does not accept null.
        if (value.memberId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.memberId);
        }
        if (value.contentId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.contentId);
        }
      }
    };
  }

  @Override
  public long insert(UserLikeModel model) {
    // The commit is marked only if insertAndReturnId returns normally. If it throws,
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserLikeModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isUserLike(String memberId, String contentId) {
    // The comparison yields 1 or 0. For example, two matching rows give count 2, and 2 > 0
    // evaluates to 1, which is read back as true.
    final String _sql = "select count(*) > 0  from like_list where member_id = ? and content_id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and member_id = NULL is never true in SQL, so a null id always
    // makes the result false.
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    _argIndex = 2;
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // An aggregate query returns one row. The else branch only covers a cursor with no rows, and
      // answers false.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query object is released for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
