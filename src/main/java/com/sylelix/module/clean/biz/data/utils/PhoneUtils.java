/*
 * Static queries about the device and installed apps: package lookup, system-app flag, RAM usage,
 * boot-permission check, running services, and the default dialer role. Most read from the BaseApp
 * context or a passed Context and return plain values, returning false or null where a lookup
 * fails.
 */
package com.sylelix.module.clean.biz.data.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.format.Formatter;
import android.util.Log;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.MemPercentInfo;

import java.util.List;

/**
 * 手机相关
 */
public class PhoneUtils {
  /**
   * Linear scan comparing package names in the given list; no system query is made.
   */
  public static boolean isLocalInstalled(String packname, List<PackageInfo> packages) {
    for (PackageInfo _package : packages) {
      if (_package.packageName.equals(packname)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Returns null and logs the name when the package is not installed.
   */
  public static ApplicationInfo getApplicationInfo(String packageName) {
    PackageManager pm = BaseApp.getContext().getPackageManager();
    ApplicationInfo appinfo;
    try {
      appinfo = pm.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("getApplicationInfo", "packageName = " + packageName);
      appinfo = null;
    }
    return appinfo;
  }

  /**
   * True when FLAG_SYSTEM is clear; updated system apps keep FLAG_SYSTEM and so count as system
   * apps.
   */
  public static boolean isUserApp(int flag) {
    if ((flag & ApplicationInfo.FLAG_SYSTEM) == 0) {
      return true;
    }
    return false;
  }

  // 获取内存详情: 总大小、已用大小、使用百分比
  public static MemPercentInfo getMemPercentInfo() {
    ActivityManager am =
        (ActivityManager) BaseApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(outInfo);
    long totalMem = outInfo.totalMem;
    String totalSize = Formatter.formatFileSize(BaseApp.getContext(), totalMem);
    long availMem = outInfo.availMem;
    String usedSize = Formatter.formatFileSize(BaseApp.getContext(), totalMem - availMem);
    // E.g. 4 GB total with 1 GB available gives 3 * 100 / 4 = 75.
    int usedPercentInt = (int) ((totalMem - availMem) * 100 / totalMem);
    return new MemPercentInfo(totalSize, usedSize, usedPercentInt);
  }

  /**
   * 是否自启动
   */
  public static boolean isAutoStartup(Context context, String packageName) {

    /**
     * @see PackageManager#PERMISSION_GRANTED
     * @see PackageManager#PERMISSION_DENIED
     */
    int returnCode = context.getPackageManager()
        .checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", packageName);
    // 0 is PackageManager.PERMISSION_GRANTED, so this reports whether the package holds the
    // boot-completed permission, not whether it has actually started at boot.
    if (returnCode == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 是否在在运行
   */
  public static boolean isAppRunning(Context context, String packageName) {

    boolean isAppRunning = false;
    ActivityManager activityManager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Only running services are checked, so an app with just foreground activities is not found;
    // since Android O this call returns only the caller's own services.
    List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
    for (ActivityManager.RunningServiceInfo info : serviceInfos) {
      if (packageName.equals(info.service.getPackageName())) {
        isAppRunning = true;
        break;
      }
    }
    return isAppRunning;
  }

  /**
   * 此App是否为系统默认拨号程序
   *
   * @param context
   */
  public static boolean isDefaultPhoneCallApp(Context context) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
      // A missing TelecomManager or an unset default dialer reports false.
      if (telecomManager == null || telecomManager.getDefaultDialerPackage() == null) return false;
      return telecomManager.getDefaultDialerPackage().equals(context.getPackageName());
    }
    return false;
  }

  /**
   * 将此App设为系统默认拨号程序
   *
   * @param context
   */
  public static void setDefaultDialerApp(Context context) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      // Skips the system prompt when this app already holds the default dialer role.
      if (isDefaultPhoneCallApp(context)) return;
      Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
      intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
          context.getPackageName());
      context.startActivity(intent);
    }
  }
}
