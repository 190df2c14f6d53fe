/*
 * Stores string pairs in the h5_locale table. insert writes a locale_key/locale_value pair with
 * INSERT OR REPLACE inside a transaction. load reads the value for one key and returns the first
 * match, or null when none matches.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvarel.qukan.lib.datasource.db.entities.H5StorageModel;

public class H5StorageDao_Impl extends H5StorageDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfH5StorageModel;

  public H5StorageDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfH5StorageModel = new EntityInsertionAdapter<H5StorageModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that clashes with an existing one on a unique or primary key
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `h5_locale`(`locale_key`,`locale_value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, H5StorageModel value) {
        // A null key or value is bound as SQL NULL instead of being passed to bindString.
        if (value.localKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.localKey);
        }
        if (value.localValue == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.localValue);
        }
      }
    };
  }

  @Override
  long insert(final H5StorageModel storage) {
    db.beginTransaction();
    try {
      long _result = __insertionAdapterOfH5StorageModel.insertAndReturnId(storage);
      // Without this call, endTransaction rolls the insert back. If the insert throws, this line
      // is skipped.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  String load(final String key) {
    final String _sql = "select locale_value from h5_locale where locale_key = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, and "locale_key = NULL" never matches in SQL, so load(null)
    // returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // A stored NULL value also comes back as null here, so a caller cannot tell it apart from
        // a missing key.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
