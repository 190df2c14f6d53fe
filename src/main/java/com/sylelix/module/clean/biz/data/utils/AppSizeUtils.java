/*
 * Gathers per-app storage sizes for the packages held in appInfoBeans and delivers at most three
 * results, largest first, to the OnBackListent on the main thread. getAppInfo only copies up to
 * three entries as locked placeholders without sizes, while getAppSize measures every package:
 * StorageStatsManager is used on Android O and later, and the hidden getPackageSizeInfo through
 * reflection before that. Each measured bean is appended to appSizeBeans, and when its count
 * equals the count in appInfoBeans, handleResult sorts, trims and posts the list. Both paths clear
 * appInfoBeans and appSizeBeans at the end, so it must be filled again before another run. Set the
 * listener first.
 */
package com.sylelix.module.clean.biz.data.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.AppInfoBean;
import com.sylelix.module.clean.biz.data.bean.AppSizeBean;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppSizeUtils {
  private StorageStatsManager storageStatsManager = null;
  private StorageManager storageManager = null;

  /**
   * Request code 2110, passed to startActivityForResult in requestPermission so the calling
   * Activity can recognise the return from usage-access settings in onActivityResult.
   */
  public static final int REQUEST_PACKAGE_USAGE_STATS_CODE = 1258 + 852;
  /**
   * Holds the single shared instance returned by getInstance.
   */
  private static AppSizeUtils mApiUrl = null;
  public OnBackListent onBackListent;
  private List<AppSizeBean> mAppSizeDatas;
  private CopyOnWriteArrayList<AppInfoBean> appInfoBeans;
  private CopyOnWriteArrayList<AppSizeBean> appSizeBeans;
  /**
   * Set true once appSizeBeans reaches the size of appInfoBeans, and reset at the start of each
   * excute run; excute checks it before each package so no further queries are issued after
   * completion.
   */
  private boolean hasReadFinish = false;

  /**
   * Main-looper handler, so listener callbacks run on the UI thread whichever worker or binder
   * thread produced the data.
   */
  private static Handler mHandler = new Handler(Looper.getMainLooper());


  private AppSizeUtils() {
  }

  public static AppSizeUtils getInstance() {
    if (mApiUrl == null) {
      synchronized (AppSizeUtils.class) {
        if (mApiUrl == null) mApiUrl = new AppSizeUtils();
      }
    }
    return mApiUrl;
  }

  /**
   * Does nothing unless appInfoBeans already holds entries, and the parsing then runs on a
   * ThreadUtils worker rather than the caller's thread.
   */
  public void getAppInfo(Context context) {
    try {
      if (appInfoBeans != null && appInfoBeans.size() > 0) {
        ThreadUtils.execute(() -> {
          parseAppInfo(appInfoBeans);
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Synchronized so two parse runs cannot clear and fill the shared mAppSizeDatas at the same
   * time; the result carries names and icons only, with showLock set.
   */
  private synchronized void parseAppInfo(CopyOnWriteArrayList<AppInfoBean> appbeans) {
    if (mAppSizeDatas == null) {
      mAppSizeDatas = new ArrayList<>();
    } else {
      mAppSizeDatas.clear();
    }
    try {
      if (appbeans != null && appbeans.size() > 0) {
        // Caps the placeholders at three, e.g. five entries give three beans and two entries give
        // two.
        int showSize = 3;
        if (appbeans.size() <= 3) {
          showSize = appbeans.size();
        }
        for (int i = 0; i < showSize; i++) {
          if (i < appbeans.size()) {
            AppInfoBean infoBean = appbeans.get(i);
            if (infoBean != null) {
              AppSizeBean sizeBean = new AppSizeBean();
              sizeBean.setShowLock(true);
              sizeBean.setAppIcon(infoBean.getAppIcon());
              sizeBean.setAppName(infoBean.getAppName());
              sizeBean.setPackageName(infoBean.getPackageName());
              mAppSizeDatas.add(sizeBean);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Both source lists are emptied and dropped here, so a second call finds appInfoBeans null and
    // does nothing until it is filled again.
    if (appSizeBeans != null) {
      appSizeBeans.clear();
      appSizeBeans = null;
    }
    if (appInfoBeans != null) {
      appInfoBeans.clear();
      appInfoBeans = null;
    }
    if (onBackListent != null) {//确保数据已拿到
      // The listener receives the mAppSizeDatas field itself, which a later run clears and refills
      // in place.
      mHandler.post(() -> {
        onBackListent.backData(mAppSizeDatas);
      });
    }
  }

  public void getAppSize(Context context) {
    try {
      if (appInfoBeans != null && appInfoBeans.size() > 0) {
        // The measuring loop runs on a ThreadUtils worker because the O+ queries block on each
        // package.
        ThreadUtils.execute(() -> excute(context, appInfoBeans));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void excute(Context context, CopyOnWriteArrayList<AppInfoBean> appbeans) {
    try {
      hasReadFinish = false;
      if (appSizeBeans != null) {
        appSizeBeans.clear();
      }
      if (appbeans != null && appbeans.size() > 0) {
        for (AppInfoBean info : appbeans) {
          // On O+ each query finishes before the next iteration, so the flag can end the loop
          // early; before O results come back later through observer callbacks.
          if (hasReadFinish) return;
          getAppSize(context, info);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void getAppSize(Context context, AppInfoBean info) {
    // Storage stats are read through StorageStatsManager from Android O onward, and through the
    // reflective call on earlier releases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getAppSizeO(context, info);
    } else {
      getAppsize(context, info);
    }
  }

  /**
   * Queries the package's uid on every storage volume and appends one bean per volume queried; the
   * system services are looked up once and cached in the fields.
   */
  public void getAppSizeO(Context context,
      AppInfoBean info) {
    try {
      if (storageStatsManager == null) {
        storageStatsManager =
            (StorageStatsManager) BaseApp.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
      }
      if (storageManager == null) {
        storageManager = (StorageManager) BaseApp.getContext().getSystemService(Context.STORAGE_SERVICE);
      }
      for (StorageVolume storageVolume : storageManager.getStorageVolumes()) {
        String uuidStr = storageVolume.getUuid();
        // A volume without a UUID string is primary storage, which StorageStatsManager addresses
        // as StorageManager.UUID_DEFAULT.
        UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
        // getUid returns -1 when the package is not installed.
        int uid = getUid(context, info.getPackageName());
        StorageStats storageStats;
        try {
          storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
        } catch (IOException e) {
          e.printStackTrace();
          storageStats = null;
        }
        if (appSizeBeans == null) {
          appSizeBeans = new CopyOnWriteArrayList<>();
        }
        AppSizeBean sizeBean = new AppSizeBean();
        sizeBean.setAppIcon(info.getAppIcon());
        sizeBean.setAppName(info.getAppName());
        sizeBean.setShowLock(false);
        sizeBean.setPackageName(info.getPackageName());
        sizeBean.setCacheSize(storageStats.getCacheBytes());
        // The data size stored is the total footprint, e.g. 10 MB data + 2 MB cache + 30 MB app
        // gives 42 MB, and this total is the sort key in handleResult.
        sizeBean.setDataSize(
            storageStats.getDataBytes() + storageStats.getCacheBytes() + storageStats.getAppBytes());
        sizeBean.setCodeSize(storageStats.getAppBytes());
        appSizeBeans.add(sizeBean);

        // Completion is detected by count alone: the bean that brings appSizeBeans up to the size
        // of appInfoBeans triggers handleResult.
        if (appSizeBeans != null && appSizeBeans.size() == appInfoBeans.size()) {
          hasReadFinish = true;
          handleResult();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the package's Linux uid, or -1 when the package manager does not know the name.
   */
  public int getUid(Context context, String pkg) {
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo applicationInfo =
          packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
      return applicationInfo.uid;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return -1;
    }
  }

  /**
   * Pre-O path: getPackageSizeInfo is hidden, so it is looked up by reflection, and results arrive
   * asynchronously in the observer on a binder thread.
   */
  public void getAppsize(Context context, AppInfoBean info) {
    try {
      PackageManager manager = context.getPackageManager();
      Method method =
          PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
      method.invoke(manager, info.getPackageName(), new IPackageStatsObserver.Stub() {
        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
          if (appSizeBeans == null) {
            appSizeBeans = new CopyOnWriteArrayList<>();
          }
          AppSizeBean sizeBean = new AppSizeBean();
          sizeBean.setAppIcon(info.getAppIcon());
          sizeBean.setAppName(info.getAppName());
          sizeBean.setPackageName(info.getPackageName());
          sizeBean.setShowLock(false);
          sizeBean.setCacheSize(packageStats.cacheSize);
          // Same total as the O+ path: data + cache + code bytes.
          sizeBean.setDataSize(packageStats.dataSize + packageStats.cacheSize + packageStats.codeSize);
          sizeBean.setCodeSize(packageStats.codeSize);
          appSizeBeans.add(sizeBean);
          if (appSizeBeans != null && appSizeBeans.size() == appInfoBeans.size()) {
            hasReadFinish = true;
            handleResult();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void handleResult() {
    // The comparator returns 1 when o1 is smaller, so larger totals come first; e.g. 5, 42 and 10
    // MB sort to 42, 10, 5.
    Observable.fromIterable(appSizeBeans).toSortedList((o1, o2) -> {
      if (o1.getDataSize() < o2.getDataSize()) {
        return 1;
      } else if (o1.getDataSize() > o2.getDataSize()) {
        return -1;
      } else {
        return 0;
      }
    }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new SingleObserver<List<AppSizeBean>>() {
      @Override public void onSubscribe(Disposable d) {
      }

      @Override public void onSuccess(List<AppSizeBean> value) {
        handleResult(value);
      }

      @Override public void onError(Throwable e) {
      }
    });
  }

  /**
   * The parameter shadows the field, which is why the field is reached through this.appSizeBeans
   * below; it keeps the first three sorted beans, or all of them when there are three or fewer.
   */
  private void handleResult(List<AppSizeBean> appSizeBeans) {
    if (mAppSizeDatas == null) {
      mAppSizeDatas = new ArrayList<>();
    } else {
      mAppSizeDatas.clear();
    }

    if (appSizeBeans != null) {
      if (appSizeBeans.size() <= 3) {
        mAppSizeDatas.addAll(appSizeBeans);
      } else {
        mAppSizeDatas.add(appSizeBeans.get(0));
        mAppSizeDatas.add(appSizeBeans.get(1));
        mAppSizeDatas.add(appSizeBeans.get(2));
      }
    }
    // Clearing the field list does not affect the result, because toSortedList collected the beans
    // into a separate list.
    if (this.appSizeBeans != null) {
      this.appSizeBeans.clear();
      this.appSizeBeans = null;
    }
    if (appInfoBeans != null) {
      appInfoBeans.clear();
      appInfoBeans = null;
    }
    if (onBackListent != null) {//确保数据已拿到
      mHandler.post(() -> {
        onBackListent.backData(mAppSizeDatas);
      });
    }
  }

  ////对外接口///////////////////////////////////////////////////////////////
  public AppSizeUtils setDatasListent(OnBackListent listent) {
    // Returns this for chaining; the listener is read only when results are posted, so it must be
    // set before a run completes.
    onBackListent = listent;
    return this;
  }

  /**
   * Opens the system usage-access screen, the grant StorageStatsManager needs to read other apps'
   * stats.
   */
  public void requestPermission(Context context) {
    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, REQUEST_PACKAGE_USAGE_STATS_CODE);
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * Stays true below KitKat and also when the AppOps check throws, since the catch leaves the
   * initial value unchanged.
   */
  public boolean hasUsageStatsPermission(Context context) {
    boolean granted = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
            context.getPackageName());
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT and MODE_IGNORED both give false.
        if (mode != AppOpsManager.MODE_ALLOWED) {
          granted = false;
        } else {
          granted = true;
        }
      } catch (Exception e) {
      }
    }
    return granted;
  }

  /**
   * Receives the final list of at most three beans on the main thread.
   */
  public interface OnBackListent {
    public void backData(List<AppSizeBean> appSizeBeans);
  }
}
