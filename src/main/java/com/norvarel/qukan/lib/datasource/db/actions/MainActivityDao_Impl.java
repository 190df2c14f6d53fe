/*
 * Stores and reads MainActivityModel rows in the main_activity2 table through Room. An
 * insert-or-replace adapter writes all 21 columns, a delete adapter removes rows matching a
 * member_id and aid pair, and two shared statements wipe either the whole table or one member's
 * rows. Every write runs between beginTransaction, setTransactionSuccessful and endTransaction on
 * the one RoomDatabase, so an exception ends the transaction unmarked and the change rolls back.
 * The two readers select rows whose start_time to end_time window contains a given timestamp, one
 * of them also filtered by member, and copy every column back onto a new model per row.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.MainActivityModel;

import java.util.ArrayList;
import java.util.List;

public class MainActivityDao_Impl extends MainActivityDao {
  /**
   * Database handle shared by both adapters and both shared statements; every method here opens
   * its transaction or runs its query on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds one MainActivityModel into the INSERT OR REPLACE statement; used by both the single and
   * the batch insert.
   */
  private final EntityInsertionAdapter<MainActivityModel> __insertionAdapterOfMainActivityModel;

  /**
   * Binds only memberId and aid, the two values the DELETE statement filters on; handle returns
   * how many rows went.
   */
  private final EntityDeletionOrUpdateAdapter<MainActivityModel> __deletionAdapterOfMainActivityModel;

  /**
   * Holds the compiled statement that empties the table; acquire hands it out and release returns
   * it so later calls reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Same acquire and release pattern as the clear-table statement, but with one placeholder for
   * the member id.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearUser;

  public MainActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainActivityModel = new EntityInsertionAdapter<MainActivityModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing one on a uniqueness constraint
        // removes the old row instead of failing, so inserting an existing entity again overwrites
        // it. The column order here fixes the bind indices below: placeholder 1 is member_id and
        // 21 is card_condition, and the field localCount maps to the column locale_count.
        return "INSERT OR REPLACE INTO `main_activity2`(`member_id`,`aid`,`url`,`pic`,`card_position`,`card_type`,`start_time`,`last_show_time`,`show_time`,`end_time`,`interval`,`locale_count`,`max_count`,`has_focus`,`act_small`,`act_big`,`button`,`nickname`,`avatar`,`is_read`,`card_condition`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainActivityModel value) {
        // Each nullable String is bound as SQL NULL explicitly, because bindString rejects a null
        // value.
        if (value.memberId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.memberId);
        }
        if (value.aid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.aid);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.pic == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pic);
        }
        if (value.cardPosition == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cardPosition);
        }
        // Primitive int and long fields can never be null, so they bind straight through bindLong
        // without a null check.
        stmt.bindLong(6, value.cardType);
        stmt.bindLong(7, value.startTime);
        stmt.bindLong(8, value.lastShowTime);
        stmt.bindLong(9, value.showTime);
        stmt.bindLong(10, value.endTime);
        stmt.bindLong(11, value.interval);
        stmt.bindLong(12, value.localCount);
        stmt.bindLong(13, value.maxCount);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below turn any
        // nonzero value back into true.
        _tmp = value.hasFocus ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (value.act_small == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.act_small);
        }
        if (value.act_big == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.act_big);
        }
        if (value.button == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.button);
        }
        if (value.nickname == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.nickname);
        }
        if (value.avatar == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.avatar);
        }
        final int _tmp_1;
        // Same 1 or 0 encoding as hasFocus; changing it here requires changing the != 0 checks in
        // both readers.
        _tmp_1 = value.isRead ? 1 : 0;
        stmt.bindLong(20, _tmp_1);
        if (value.cardCondition == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.cardCondition);
        }
      }
    };
    this.__deletionAdapterOfMainActivityModel = new EntityDeletionOrUpdateAdapter<MainActivityModel>(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when both member_id and aid match; if either field is null it
        // binds NULL, and a comparison with NULL is never true in SQL, so nothing is deleted and
        // handle returns 0.
        return "DELETE FROM `main_activity2` WHERE `member_id` = ? AND `aid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainActivityModel value) {
        if (value.memberId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.memberId);
        }
        if (value.aid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.aid);
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of main_activity2 is deleted regardless of member.
        final String _query = "DELETE FROM main_activity2;";
        return _query;
      }
    };
    this.__preparedStmtOfClearUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows of one member; a null member id matches nothing because member_id =
        // NULL is never true.
        final String _query = "DELETE FROM main_activity2 WHERE member_id = ? ;";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MainActivityModel MainActivityModel) {
    // The insert runs in its own transaction; insertAndReturnId returns the row id SQLite assigns
    // to the written row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMainActivityModel.insertAndReturnId(MainActivityModel);
      // Only a transaction marked successful commits at endTransaction; if the insert throws, the
      // finally block ends it unmarked and it rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> addMainActivities(final List<MainActivityModel> MainActivityModel) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any item rolls back every
      // item before it; the returned list holds one row id per input model, in input order.
      List<Long> _result = __insertionAdapterOfMainActivityModel.insertAndReturnIdsList(MainActivityModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteMainActivity(final MainActivityModel MainActivityModel) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle executes the bound DELETE and adds the number of rows it affected, so the result is
      // 0 when no row matched and is never negative.
      _total +=__deletionAdapterOfMainActivityModel.handle(MainActivityModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearTable() {
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, 0 when the table was already empty.
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public int clearUser(final String memberId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUser.acquire();
    __db.beginTransaction();
    try {
      // The single placeholder is bound on every call, replacing whatever value the reused
      // statement held from the previous call.
      int _argIndex = 1;
      if (memberId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, memberId);
      }
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUser.release(_stmt);
    }
  }

  @Override
  public List<MainActivityModel> loadMainActivitiesLiveDuringTimestamp(final long currTime) {
    // A row is live when start_time <= currTime <= end_time, with both bounds inclusive; for
    // example a row spanning 100 to 200 matches currTime 100, 150 and 200 but not 99 or 201. The
    // same timestamp fills both placeholders.
    final String _sql = "SELECT * FROM main_activity2 WHERE start_time <= ? AND end_time >= ? ;";
    // Acquires a pooled query sized for two arguments; the finally block below releases it back
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currTime);
    // Reads run without an explicit transaction and return a plain list, so later changes to the
    // table are not reflected in it.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column, so a renamed column fails here rather than reading a wrong
      // value.
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
      final int _cursorIndexOfCardPosition = _cursor.getColumnIndexOrThrow("card_position");
      final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("card_type");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfLastShowTime = _cursor.getColumnIndexOrThrow("last_show_time");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("show_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfLocalCount = _cursor.getColumnIndexOrThrow("locale_count");
      final int _cursorIndexOfMaxCount = _cursor.getColumnIndexOrThrow("max_count");
      final int _cursorIndexOfHasFocus = _cursor.getColumnIndexOrThrow("has_focus");
      final int _cursorIndexOfActSmall = _cursor.getColumnIndexOrThrow("act_small");
      final int _cursorIndexOfActBig = _cursor.getColumnIndexOrThrow("act_big");
      final int _cursorIndexOfButton = _cursor.getColumnIndexOrThrow("button");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfCardCondition = _cursor.getColumnIndexOrThrow("card_condition");
      // Presized to the cursor's row count; with no matching rows the loop never runs and an empty
      // list, not null, is returned.
      final List<MainActivityModel> _result = new ArrayList<MainActivityModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MainActivityModel _item;
        _item = new MainActivityModel();
        final String _tmpMemberId;
        // getString yields null for a NULL column, so nullable String fields come back exactly as
        // the insert adapter stored them.
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _item.memberId = _tmpMemberId;
        final String _tmpAid;
        _tmpAid = _cursor.getString(_cursorIndexOfAid);
        _item.aid = _tmpAid;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.url = _tmpUrl;
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        _item.pic = _tmpPic;
        final String _tmpCardPosition;
        _tmpCardPosition = _cursor.getString(_cursorIndexOfCardPosition);
        _item.cardPosition = _tmpCardPosition;
        final int _tmpCardType;
        _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
        _item.cardType = _tmpCardType;
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.startTime = _tmpStartTime;
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        _item.lastShowTime = _tmpLastShowTime;
        final long _tmpShowTime;
        _tmpShowTime = _cursor.getLong(_cursorIndexOfShowTime);
        _item.showTime = _tmpShowTime;
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.endTime = _tmpEndTime;
        final int _tmpInterval;
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        _item.interval = _tmpInterval;
        final int _tmpLocalCount;
        _tmpLocalCount = _cursor.getInt(_cursorIndexOfLocalCount);
        _item.localCount = _tmpLocalCount;
        final int _tmpMaxCount;
        _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
        _item.maxCount = _tmpMaxCount;
        final boolean _tmpHasFocus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasFocus);
        // Any nonzero stored value counts as true, matching the 1 or 0 the insert adapter writes.
        _tmpHasFocus = _tmp != 0;
        _item.hasFocus = _tmpHasFocus;
        final String _tmpAct_small;
        _tmpAct_small = _cursor.getString(_cursorIndexOfActSmall);
        _item.act_small = _tmpAct_small;
        final String _tmpAct_big;
        _tmpAct_big = _cursor.getString(_cursorIndexOfActBig);
        _item.act_big = _tmpAct_big;
        final String _tmpButton;
        _tmpButton = _cursor.getString(_cursorIndexOfButton);
        _item.button = _tmpButton;
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.nickname = _tmpNickname;
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.avatar = _tmpAvatar;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item.isRead = _tmpIsRead;
        final String _tmpCardCondition;
        _tmpCardCondition = _cursor.getString(_cursorIndexOfCardCondition);
        _item.cardCondition = _tmpCardCondition;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MainActivityModel> loadMainActivitiesLiveDuringTimestampWithMemberId(final String memberId,
      final long currTime) {
    // Same inclusive time window as the reader above, narrowed to one member; a null memberId
    // binds NULL, matches no row and yields an empty list.
    final String _sql = "SELECT * FROM main_activity2 WHERE start_time <= ? AND end_time >= ? AND member_id = ? ;";
    // Three arguments: the timestamp twice for the window bounds, then the member id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currTime);
    _argIndex = 3;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column lookup and row mapping mirror the reader above; a new column needs adding in both
      // readers and in the insert adapter.
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
      final int _cursorIndexOfCardPosition = _cursor.getColumnIndexOrThrow("card_position");
      final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("card_type");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfLastShowTime = _cursor.getColumnIndexOrThrow("last_show_time");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("show_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfLocalCount = _cursor.getColumnIndexOrThrow("locale_count");
      final int _cursorIndexOfMaxCount = _cursor.getColumnIndexOrThrow("max_count");
      final int _cursorIndexOfHasFocus = _cursor.getColumnIndexOrThrow("has_focus");
      final int _cursorIndexOfActSmall = _cursor.getColumnIndexOrThrow("act_small");
      final int _cursorIndexOfActBig = _cursor.getColumnIndexOrThrow("act_big");
      final int _cursorIndexOfButton = _cursor.getColumnIndexOrThrow("button");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfCardCondition = _cursor.getColumnIndexOrThrow("card_condition");
      final List<MainActivityModel> _result = new ArrayList<MainActivityModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MainActivityModel _item;
        _item = new MainActivityModel();
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _item.memberId = _tmpMemberId;
        final String _tmpAid;
        _tmpAid = _cursor.getString(_cursorIndexOfAid);
        _item.aid = _tmpAid;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.url = _tmpUrl;
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        _item.pic = _tmpPic;
        final String _tmpCardPosition;
        _tmpCardPosition = _cursor.getString(_cursorIndexOfCardPosition);
        _item.cardPosition = _tmpCardPosition;
        final int _tmpCardType;
        _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
        _item.cardType = _tmpCardType;
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.startTime = _tmpStartTime;
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        _item.lastShowTime = _tmpLastShowTime;
        final long _tmpShowTime;
        _tmpShowTime = _cursor.getLong(_cursorIndexOfShowTime);
        _item.showTime = _tmpShowTime;
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.endTime = _tmpEndTime;
        final int _tmpInterval;
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        _item.interval = _tmpInterval;
        final int _tmpLocalCount;
        _tmpLocalCount = _cursor.getInt(_cursorIndexOfLocalCount);
        _item.localCount = _tmpLocalCount;
        final int _tmpMaxCount;
        _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
        _item.maxCount = _tmpMaxCount;
        final boolean _tmpHasFocus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasFocus);
        _tmpHasFocus = _tmp != 0;
        _item.hasFocus = _tmpHasFocus;
        final String _tmpAct_small;
        _tmpAct_small = _cursor.getString(_cursorIndexOfActSmall);
        _item.act_small = _tmpAct_small;
        final String _tmpAct_big;
        _tmpAct_big = _cursor.getString(_cursorIndexOfActBig);
        _item.act_big = _tmpAct_big;
        final String _tmpButton;
        _tmpButton = _cursor.getString(_cursorIndexOfButton);
        _item.button = _tmpButton;
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.nickname = _tmpNickname;
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.avatar = _tmpAvatar;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item.isRead = _tmpIsRead;
        final String _tmpCardCondition;
        _tmpCardCondition = _cursor.getString(_cursorIndexOfCardCondition);
        _item.cardCondition = _tmpCardCondition;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other reader: close the cursor, then return the query to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
