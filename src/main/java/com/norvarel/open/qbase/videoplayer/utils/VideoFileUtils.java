/*
 * Picks a cache directory for video data, preferring external storage, then the app's internal
 * cache, then a path built from the files directory. getVideoCacheFile and
 * getIndividualCacheDirectory append a named subfolder to whatever getCacheDirectory returns,
 * without creating that subfolder.
 */
package com.norvarel.open.qbase.videoplayer.utils;

import android.content.Context;
import android.os.Environment;

import com.norvarel.platform.log.LogUtils;

import java.io.File;

public class VideoFileUtils {
    private static final String INDIVIDUAL_VIDEO_DIR_NAME = "video-caches";

    public static File getIndividualCacheDirectory(Context context, String cacheDirName) {
        File cacheDir = getCacheDirectory(context, true);
        File individualCacheDir = new File(cacheDir, cacheDirName);
        return individualCacheDir;
    }

    public static File getVideoCacheFile(Context context) {
        return getIndividualCacheDirectory(context, INDIVIDUAL_VIDEO_DIR_NAME);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        String externalStorageState;
        try {
            // A NullPointerException from the state query is treated like unmounted storage, so
            // the internal cache is used instead.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        File appCacheDir = null;
        // External storage is tried only when requested and reported as MEDIA_MOUNTED; even then
        // getExternalCacheDir can return null, which drops through to the internal cache.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath =
                    context.getFilesDir().getPath() + context.getPackageName() + "/cache/";
            LogUtils
                    .e("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getExternalCacheDir(Context context) {
        // Builds the external Android/data/<package>/cache path by hand and creates it with mkdirs
        // when missing; returning null on failure lets the caller fall back.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                LogUtils.e("Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }
}
