/*
 * Hands out process-wide access to the app's key-value store and its Room-backed tables. A caller
 * gets the single instance through get; each accessor then wraps either the named key-value store
 * or a DAO from the database chosen for the current process in a thin data source. Every table
 * accessor resolves the database again through provideDatabase, so the process check runs on each
 * call, and the instance keeps only the context it was given on first use. It also reports a fixed
 * module name and version through the framework's module contract.
 */
package com.norvarel.qukan.lib.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.framework.http.napi.util.Preconditions;
import com.norvarel.qukan.lib.datasource.db.actions.AppDatabase;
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
import com.norvarel.qukan.lib.datasource.kv.Kv;
import com.norvarel.qukan.lib.datasource.kv.KvDataSource;

public class DataSourceModule implements IDataSourceModule, com.norvarel.framework.core.model.Module {

    /**
     * Lazily created singleton guarded by the synchronized get, so concurrent first calls build
     * only one instance.
     */
    private static DataSourceModule INSTANCE;
    private static final String TAG = DataSourceModule.class.getName();
    private static final String NAME = "datasource";
    /**
     * Name of the key-value store opened by kv().
     */
    private static final String KV_NAME = "qk_app";
    /**
     * Context captured by the first call to get and kept for the life of the process.
     */
    private Context context;

    private DataSourceModule(Context context) {
        this.context = context;
    }

    /**
     * Rejects a null context before anything else, even when the instance already exists. Later
     * calls return the existing instance and ignore their context argument, so the first caller
     * decides which context every data source uses.
     */
    public static synchronized DataSourceModule get(Context context) {
        Preconditions.checkNotNull(context);
        if (INSTANCE == null) {
            INSTANCE = new DataSourceModule(context);
        }
        return INSTANCE;
    }

    @Override
    public KvDataSource kv() {
        // Builds a new wrapper around the store named by KV_NAME on each call.
        return KvDataSource.wrap(Kv.get(context, KV_NAME));
    }

    // The pushservice process uses its own database file; all other processes share the main one.
    private static AppDatabase provideDatabase(Context context) {
        // Default file name, used by the main process and by any secondary process without the
        // pushservice suffix.
        String database = "QK_room";
        boolean isMainProcess = ProcessUtil.runInMainProcess(context);
        if (!isMainProcess) {
            String processName = App.getProcessName(context);
            if (!TextUtils.isEmpty(processName)) {
                String suffix = getProcessNameSuffix(processName);
                // Example: process "com.app:pushservice" gives suffix "pushservice" and database
                // "QK_room_pushservice", while "com.app:web" keeps "QK_room".
                if (!TextUtils.isEmpty(suffix) && "pushservice".equals(suffix)) {
                    database = "QK_room_" + suffix;
                }
            }
        }
        return AppDatabase.get(context, database);
    }

    /**
     * Returns the text after the last colon of a process name, or an empty string when the name is
     * empty or has no colon. A name ending in a colon, such as "app:", also yields an empty
     * string.
     */
    private static String getProcessNameSuffix(String processName) {
        if (TextUtils.isEmpty(processName) || !processName.contains(":")) {
            return "";
        }

        try {
            int lastIndex = processName.lastIndexOf(":");
            return processName.substring(lastIndex + 1, processName.length());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public MainActivityDataSource mainActivity() {
        // Each table accessor follows this pattern: it creates a fresh wrapper around the DAO of
        // the process-specific database on every call.
        return MainActivityDataSource.wrap(provideDatabase(context).mainActivityDao());
    }

    @Override
    public NewsReadDataSource newsRead() {
        return NewsReadDataSource.wrap(provideDatabase(context).newsReadDao());
    }

    @Override
    public MainPopDataSource mainPop() {
        return MainPopDataSource.wrap(provideDatabase(context).mainPopDao());
    }

    @Override
    public AppNotifyDataSource appNotify() {
        return AppNotifyDataSource.wrap(provideDatabase(context).appNotifyDao());
    }

    @Override
    public PlayAnimRecordDataSource animPlay() {
        return PlayAnimRecordDataSource.wrap(provideDatabase(context).animPlayRecordDao());
    }

    @Override
    public WeMediaClickDataSource weMediaClick() {
        return WeMediaClickDataSource.wrap(provideDatabase(context).weMediaClickDao());
    }

    @Override
    public UserLikeDataSource userLike() {
        return UserLikeDataSource.wrap(provideDatabase(context).userLikeDao());
    }

    @Override
    public DataPvDataSource dataPv() {
        return DataPvDataSource.wrap(provideDatabase(context).dataPvDao());
    }

    @Override
    public WebHtmlCacheDataSource webHtmlCache() {
        return WebHtmlCacheDataSource.wrap(provideDatabase(context).webHtmlCacheDao());
    }

    @Override
    public UserActionDataSource userAction() {
        return UserActionDataSource.wrap(provideDatabase(context).userActionDao());
    }

    @Override
    public H5StorageDataSource h5Storage() {
        return H5StorageDataSource.wrap(provideDatabase(context).h5StorageDao());
    }

    @Override
    public NewsListDataSource newsCache() {
        return NewsListDataSource.wrap(provideDatabase(context).newsCacheDao());
    }

    @Override
    public GDTInstallsDataSource gdtInstalls() {
        return GDTInstallsDataSource.wrap(provideDatabase(context).gdtInstallsDao());
    }

    @Override
    public AppLaunchDataSource appLaunch() {
        return AppLaunchDataSource.wrap(provideDatabase(context).appLaunchDao());
    }

    @Override
    public String moduleName() {
        // Fixed identifier reported through the module contract.
        return NAME;
    }

    @Override
    public int moduleVersion() {
        // Constant version reported alongside the module name.
        return 1;
    }
}
