/*
 * Acts as the single static entry point from which other code obtains the napi, statistic, data
 * source, account and location module interfaces, each accessor delegating to that module's own
 * static factory or getter.
 */
package com.norvarel.qukan.lib;

import android.content.Context;

import com.norvarel.framework.core.model.Module;
import com.norvarel.framework.http.napi.INAPIModule;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.qukan.lib.account.AccountModuleInternal;
import com.norvarel.qukan.lib.account.IAccountModule;
import com.norvarel.qukan.lib.datasource.DataSourceModule;
import com.norvarel.qukan.lib.datasource.IDataSourceModule;
import com.norvarel.qukan.lib.location.ILocationModule;
import com.norvarel.qukan.lib.location.LocationModule;
import com.norvarel.qukan.lib.os.IOSModule;
import com.norvarel.qukan.lib.statistic.IStatisticModule;
import com.norvarel.qukan.lib.statistic.StatisticModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该对象作为其他Module对外统一输出
 *
 */
public class Modules {

    private static final Map<String, Module> sModules = new ConcurrentHashMap<>();

    public static void mount(String name, Module module) {
    }

    public static void unmount(String name) {
    }

    public static INAPIModule napi() {
        return NAPIModule.napi();
    }

    public static IStatisticModule statistic() {
        return StatisticModule.get();
    }

    public static IOSModule os() {
        return null;
    }

    /**
     * The data source module is the only one here that needs a Context, which is passed through
     * unchanged.
     */
    public static IDataSourceModule dataSource(Context context) {
        return DataSourceModule.get(context);
    }

    /**
     * Returns the dispatcher that AccountModuleInternal builds once, so callers get main-process
     * or cross-process behaviour without choosing it themselves.
     */
    public static IAccountModule account() {
        return AccountModuleInternal.generate();
    }

    public static ILocationModule location() {
        return LocationModule.get();
    }
}
