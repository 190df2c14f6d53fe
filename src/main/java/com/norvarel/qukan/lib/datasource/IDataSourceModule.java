package com.norvarel.qukan.lib.datasource;

import com.norvarel.qukan.lib.datasource.db.actions.AppLaunchDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.AppNotifyDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.DataPvDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.GDTInstallsDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.H5StorageDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.MainActivityDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.MainPopDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.NewsListDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.NewsReadDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.PlayAnimRecordDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.UserActionDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.UserLikeDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.WeMediaClickDataSource;
import com.norvarel.qukan.lib.datasource.db.actions.WebHtmlCacheDataSource;
import com.norvarel.qukan.lib.datasource.kv.KvDataSource;

/**
 * The app's stores: the key-value store and one data source per table of the Room database.
 */
public interface IDataSourceModule {

    /**
     * Key-value settings, kept in SharedPreferences through Kv rather than in the Room database.
     */
    KvDataSource kv();

    MainActivityDataSource mainActivity();

    NewsReadDataSource newsRead();

    MainPopDataSource mainPop();

    AppNotifyDataSource appNotify();

    /**
     * Named animPlay for PlayAnimRecordDataSource, just as AppDatabase names animPlayRecordDao.
     */
    PlayAnimRecordDataSource animPlay();

    WeMediaClickDataSource weMediaClick();

    UserLikeDataSource userLike();

    DataPvDataSource dataPv();

    WebHtmlCacheDataSource webHtmlCache();

    UserActionDataSource userAction();

    H5StorageDataSource h5Storage();

    /**
     * Named newsCache although its type is NewsListDataSource; AppDatabase likewise pairs
     * newsCacheDao with NewsListDao.
     */
    NewsListDataSource newsCache();

    GDTInstallsDataSource gdtInstalls();

    AppLaunchDataSource appLaunch();
}
