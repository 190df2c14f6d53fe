package com.norvarel.qukan.lib.datasource.db.actions;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Room database; one instance per file name. Its implementation, AppDatabase_Impl, is
 * written by hand (room-compiler does not run).
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Keyed by file name; guarded by the class lock that get holds.
     */
    private static final Map<String, AppDatabase> DATABASES = new HashMap<>();

    /**
     * Synchronized so two threads asking for one name share a single build. The application
     * context keeps a cached database from holding on to an activity.
     */
    public static synchronized AppDatabase get(Context context, String name) {
        AppDatabase database = DATABASES.get(name);
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, name).build();
            DATABASES.put(name, database);
        }
        return database;
    }

    public abstract MainActivityDao mainActivityDao();

    public abstract NewsReadDao newsReadDao();

    public abstract MainPopDao mainPopDao();

    public abstract AppNotifyDao appNotifyDao();

    public abstract PlayAnimRecordDao animPlayRecordDao();

    public abstract WeMediaClickDao weMediaClickDao();

    public abstract UserLikeDao userLikeDao();

    public abstract DataPvDao dataPvDao();

    public abstract WebHtmlCacheDao webHtmlCacheDao();

    public abstract UserActionDao userActionDao();

    public abstract H5StorageDao h5StorageDao();

    public abstract NewsListDao newsCacheDao();

    public abstract GDTInstallsDao gdtInstallsDao();

    public abstract AppLaunchDao appLaunchDao();
}
