/*
 * Builds absolute directory paths for downloads, APKs and images under one fixed relative root.
 * getDownLoadPath, getDownLoadApkPath and getImagePath use external storage when its state is
 * MEDIA_MOUNTED, and the app cache directory otherwise. getInnerPath always uses the internal
 * files directory. Each method only returns a string and creates no directory.
 */
package com.sylelix.lib.utils;

import android.os.Environment;

import com.sylelix.lib.base.BaseApp;

import java.io.File;

public class SdCStorageUtils {

    static final String ROOT_PATH = "sm";
    /**
     * File.separator is followed by a literal "/down", so on a "/" separator system this evaluates
     * to sm//down.
     */
    static final String DOWN_LOAD_PATH = ROOT_PATH + File.separator + "/down";
    /**
     * With "/" as the separator, this evaluates to sm//down/apk.
     */
    static final String DOWN_LOAD_PATH_APK = DOWN_LOAD_PATH + File.separator + "apk";
    // 内存卡
    private static String sdRootPath = Environment.getExternalStorageDirectory().getPath();
    private static String appRootPath;
    public static String getDownLoadPath(){
        // appRootPath is overwritten before every use, so it only ever holds the cache path read
        // in the current call.
        appRootPath = BaseApp.getContext().getCacheDir().getPath();
        return new StringBuilder().append(
                Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED) ? sdRootPath
                        : appRootPath).append(File.separator).append(
                DOWN_LOAD_PATH).toString();
    }

    public static String getDownLoadApkPath(){
        appRootPath = BaseApp.getContext().getCacheDir().getPath();
        return new StringBuilder().append(
                Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED) ? sdRootPath
                        : appRootPath).append(File.separator).append(
                DOWN_LOAD_PATH_APK).toString();
    }

    /**
     * Ignores external storage state entirely and uses internal files storage rather than cache,
     * giving <filesDir>/sm//down/apk.
     */
    public static String getInnerPath() {
        return BaseApp.getContext().getFilesDir().getPath() + File.separator + DOWN_LOAD_PATH_APK;
    }

    static final String IMAGE_PATH = ROOT_PATH+ File.separator + "image";
    public static String getImagePath(){
        appRootPath = BaseApp.getContext().getCacheDir().getPath();
        return new StringBuilder().append(
                Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED) ? sdRootPath
                        : appRootPath).append(File.separator).append(
                IMAGE_PATH).toString();
    }
}
