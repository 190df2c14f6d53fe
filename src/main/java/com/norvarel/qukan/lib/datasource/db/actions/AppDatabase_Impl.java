package com.norvarel.qukan.lib.datasource.db.actions;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Written by hand in place of room-compiler's output: creates the tables that the DAO
 * implementations read and write, and hands out one DAO of each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Tables to drop, clear and track for invalidation. Keep in step with CREATE, which must create
   * each of them.
   */
  private static final String[] TABLES = {"main_activity2", "news_read", "main_pop", "app_notify_new",
      "play_anim_record", "wemedia_click", "like_list", "data_pv", "web_html_cache", "user_action",
      "h5_locale", "news_list", "gdt_installs", "launches"};

  /**
   * One statement per table. Column names must match what the DAO implementations bind and read,
   * for example news_list's content_id, is_video_list, save_time and data. IF NOT EXISTS lets a
   * statement run over a table already present.
   */
  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `main_activity2` (`member_id` TEXT NOT NULL, `aid` TEXT NOT NULL, `url` TEXT, `pic` TEXT, `card_position` TEXT, `card_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `last_show_time` INTEGER NOT NULL, `show_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `locale_count` INTEGER NOT NULL, `max_count` INTEGER NOT NULL, `has_focus` INTEGER NOT NULL, `act_small` TEXT, `act_big` TEXT, `button` TEXT, `nickname` TEXT, `avatar` TEXT, `is_read` INTEGER NOT NULL, `card_condition` TEXT, PRIMARY KEY(`member_id`, `aid`))",
      "CREATE TABLE IF NOT EXISTS `news_read` (`nid` TEXT NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`nid`))",
      "CREATE TABLE IF NOT EXISTS `main_pop` (`pid` TEXT NOT NULL, `click` INTEGER NOT NULL, `show_count` INTEGER NOT NULL, `max_count` INTEGER NOT NULL, PRIMARY KEY(`pid`))",
      "CREATE TABLE IF NOT EXISTS `app_notify_new` (`notify_id` TEXT NOT NULL, `notify_locale_id` INTEGER NOT NULL, PRIMARY KEY(`notify_id`))",
      "CREATE TABLE IF NOT EXISTS `play_anim_record` (`anim_id` TEXT, `anim_play_time` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `wemedia_click` (`author_id` INTEGER NOT NULL, `click_time` INTEGER NOT NULL, PRIMARY KEY(`author_id`))",
      "CREATE TABLE IF NOT EXISTS `like_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `member_id` TEXT, `content_id` TEXT)",
      "CREATE TABLE IF NOT EXISTS `data_pv` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page_source` TEXT, `member_id` TEXT, `menu_id` TEXT, `content_id` TEXT, `save_time` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `web_html_cache` (`url` TEXT NOT NULL, `md5` TEXT, `content` TEXT, PRIMARY KEY(`url`))",
      "CREATE TABLE IF NOT EXISTS `user_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `metric` TEXT, `time` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `data` TEXT)",
      "CREATE TABLE IF NOT EXISTS `h5_locale` (`locale_key` TEXT NOT NULL, `locale_value` TEXT, PRIMARY KEY(`locale_key`))",
      "CREATE TABLE IF NOT EXISTS `news_list` (`content_id` TEXT, `is_video_list` INTEGER NOT NULL, `save_time` INTEGER NOT NULL, `data` TEXT)",
      "CREATE TABLE IF NOT EXISTS `gdt_installs` (`package_name` TEXT NOT NULL, `click_id` TEXT, `install_report_urls` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`package_name`))",
      "CREATE TABLE IF NOT EXISTS `launches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `timestamp` INTEGER NOT NULL, `dialog_reason_id` INTEGER NOT NULL)"};

  /**
   * One DAO per interface type; guarded by the lock of dao().
   */
  private final Map<Class<?>, Object> daos = new HashMap<>();

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. If CREATE changes without this being raised, existing files keep their old
    // tables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase _db) {
        // Order does not matter, since no table refers to another.
        for (String sql : CREATE) {
          _db.execSQL(sql);
        }
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every table in TABLES, so a table left out of it would survive a rebuild.
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // Room's queries run on mDatabase, so it is set before the invalidation tracker starts on
        // this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "qk_room_1");
    // The file name is the one given to the builder in AppDatabase.get.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers hear only about writes to the tables listed in TABLES.
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread, since the deletes run synchronously.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Removes rows but keeps tables; SQLite keeps the AUTOINCREMENT counters in sqlite_sequence.
    for (String table : TABLES) {
      _db.execSQL("DELETE FROM `" + table + "`");
    }
  }

  /**
   * Builds each DAO on first use and returns that same instance afterwards. It is synchronized so
   * two threads never build two instances of one type.
   */
  private synchronized <T> T dao(Class<T> type, Function<RoomDatabase, ? extends T> create) {
    Object _dao = daos.get(type);
    if (_dao == null) {
      _dao = create.apply(this);
      daos.put(type, _dao);
    }
    return type.cast(_dao);
  }

  @Override
  public MainActivityDao mainActivityDao() {
    return dao(MainActivityDao.class, MainActivityDao_Impl::new);
  }

  @Override
  public NewsReadDao newsReadDao() {
    return dao(NewsReadDao.class, NewsReadDao_Impl::new);
  }

  @Override
  public MainPopDao mainPopDao() {
    return dao(MainPopDao.class, MainPopDao_Impl::new);
  }

  @Override
  public AppNotifyDao appNotifyDao() {
    return dao(AppNotifyDao.class, AppNotifyDao_Impl::new);
  }

  @Override
  public PlayAnimRecordDao animPlayRecordDao() {
    return dao(PlayAnimRecordDao.class, PlayAnimRecordDao_Impl::new);
  }

  @Override
  public WeMediaClickDao weMediaClickDao() {
    return dao(WeMediaClickDao.class, WeMediaClickDao_Impl::new);
  }

  @Override
  public UserLikeDao userLikeDao() {
    return dao(UserLikeDao.class, UserLikeDao_Impl::new);
  }

  @Override
  public DataPvDao dataPvDao() {
    return dao(DataPvDao.class, DataPvDao_Impl::new);
  }

  @Override
  public WebHtmlCacheDao webHtmlCacheDao() {
    return dao(WebHtmlCacheDao.class, WebHtmlCacheDao_Impl::new);
  }

  @Override
  public UserActionDao userActionDao() {
    return dao(UserActionDao.class, UserActionDao_Impl::new);
  }

  @Override
  public H5StorageDao h5StorageDao() {
    return dao(H5StorageDao.class, H5StorageDao_Impl::new);
  }

  @Override
  public NewsListDao newsCacheDao() {
    return dao(NewsListDao.class, NewsListDao_Impl::new);
  }

  @Override
  public GDTInstallsDao gdtInstallsDao() {
    return dao(GDTInstallsDao.class, GDTInstallsDao_Impl::new);
  }

  @Override
  public AppLaunchDao appLaunchDao() {
    return dao(AppLaunchDao.class, AppLaunchDao_Impl::new);
  }
}
