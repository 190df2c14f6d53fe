/*
 * Keeps install records in the gdt_installs table, one row per record, holding package name, click
 * id, a list of report URLs flattened into one string by ArrayTypeConverter, and a timestamp. The
 * constructor builds two reusable statement adapters, one for insert and one for delete, and the
 * write methods run each in its own transaction. The read methods build a one-off query, map
 * cursor columns by name into GDTADInstallModel objects, and then close the cursor and release the
 * statement in finally. Delete and load both find rows by package_name alone.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.ArrayTypeConverter;
import com.norvarel.qukan.lib.datasource.db.entities.GDTADInstallModel;

import java.util.ArrayList;
import java.util.List;

public class GDTInstallsDao_Impl implements GDTInstallsDao {
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused by every insertAppToInstall call, so the SQL is not
   * rebuilt per insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGDTADInstallModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGDTADInstallModel;

  public GDTInstallsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfGDTADInstallModel = new EntityInsertionAdapter<GDTADInstallModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // replaces it instead of failing. The four placeholders must stay in the same order as
        // bind indices 1 to 4 below.
        return "INSERT OR REPLACE INTO `gdt_installs`(`package_name`,`click_id`,`install_report_urls`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GDTADInstallModel value) {
        // A null field is bound with bindNull instead of being passed to bindString, so it is
        // stored as SQL NULL.
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.clickId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clickId);
        }
        // The URL array is turned into one string before binding, and read back with
        // strToStringArray in all and load. The converter's result may be null, which the next
        // check handles.
        final String _tmpInstallReportUrl = ArrayTypeConverter.fromStringArray(value.installReportUrl);
        if (_tmpInstallReportUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmpInstallReportUrl);
        }
        // The timestamp is a primitive long, so unlike the other columns it needs no null check.
        stmt.bindLong(4, value.timestamp);
      }
    };
    this.__deletionAdapterOfGDTADInstallModel = new EntityDeletionOrUpdateAdapter<GDTADInstallModel>(__db) {
      @Override
      public String createQuery() {
        // Only package_name is matched, so the other fields of the model passed to delete have no
        // effect on which rows go.
        return "DELETE FROM `gdt_installs` WHERE `package_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GDTADInstallModel value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
      }
    };
  }

  @Override
  public long insertAppToInstall(final GDTADInstallModel gdtaInstall) {
    db.beginTransaction();
    try {
      long _result = __insertionAdapterOfGDTADInstallModel.insertAndReturnId(gdtaInstall);
      // The transaction must be marked successful before endTransaction in finally, or the insert
      // is rolled back. If insertAndReturnId throws, this line is skipped and nothing is
      // committed.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int delete(final GDTADInstallModel gdtaInstall) {
    int _total = 0;
    db.beginTransaction();
    try {
      // handle returns the number of rows removed. This is 0 when no row has that package name, so
      // _total is 0 in that case.
      _total +=__deletionAdapterOfGDTADInstallModel.handle(gdtaInstall);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<GDTADInstallModel> all() {
    final String _sql = "select * from gdt_installs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Columns are looked up by name, so the select * column order does not matter. A missing
      // column throws before any row is read.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfClickId = _cursor.getColumnIndexOrThrow("click_id");
      final int _cursorIndexOfInstallReportUrl = _cursor.getColumnIndexOrThrow("install_report_urls");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // Sized to the row count up front. The list is empty, not null, when the table has no rows.
      final List<GDTADInstallModel> _result = new ArrayList<GDTADInstallModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GDTADInstallModel _item;
        _item = new GDTADInstallModel();
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageName = _tmpPackageName;
        final String _tmpClickId;
        _tmpClickId = _cursor.getString(_cursorIndexOfClickId);
        _item.clickId = _tmpClickId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfInstallReportUrl);
        _item.installReportUrl = ArrayTypeConverter.strToStringArray(_tmp);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GDTADInstallModel load(final String packageName) {
    final String _sql = "select * from gdt_installs where package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null packageName is bound as NULL, and "package_name = NULL" is never true in SQL, so
    // load(null) always returns null.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfClickId = _cursor.getColumnIndexOrThrow("click_id");
      final int _cursorIndexOfInstallReportUrl = _cursor.getColumnIndexOrThrow("install_report_urls");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final GDTADInstallModel _result;
      // Only the first matching row is mapped, and any later ones are ignored. When no row
      // matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new GDTADInstallModel();
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.packageName = _tmpPackageName;
        final String _tmpClickId;
        _tmpClickId = _cursor.getString(_cursorIndexOfClickId);
        _result.clickId = _tmpClickId;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfInstallReportUrl);
        _result.installReportUrl = ArrayTypeConverter.strToStringArray(_tmp);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.timestamp = _tmpTimestamp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // count(*) always yields exactly one row, so the 0 fallback only covers a cursor that comes
    // back empty.
    final String _sql = "select count(*) from gdt_installs;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
