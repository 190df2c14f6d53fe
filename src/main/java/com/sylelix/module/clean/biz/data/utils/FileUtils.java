/*
 * Static file-system helpers for the cleaning module: they build app paths under a "giftclean"
 * folder, list storage volume paths, measure files and directory trees, total storage use, and
 * delete trees. getInnerAndExtraStoragePath fills the shared paths cache, which getAbsoluteFiles
 * reads lazily and getStorageInfo refreshes. getAbsoluteFiles and isLocalExsit join path
 * resolution with size measurement and report only entries whose size is positive.
 * replacepathutilchar expands a two-character '@' prefix into a location under Android/data for a
 * package.
 */
package com.sylelix.module.clean.biz.data.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.FileInfo;
import com.sylelix.module.clean.biz.data.bean.StoragePercentInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
    private static final String TAG = FileUtils.class.getName();

    /**
     * Static initialisers run when the class loads, so BaseApp.getContext() must already return a
     * context by then.
     */
    public static final String DB_PATH = BaseApp.getContext().getFilesDir() + File.separator + "databases" + File.separator;
    /**
     * ROOT is a compile-time constant, so it is already usable here although declared later; e.g.
     * a mounted "/storage/emulated/0" gives "/storage/emulated/0/giftclean/crash/".
     */
    public static final String CRASH_PATH = getAppSavePath() + "crash" + File.separator;
    /**
     * Empty string when external storage is not mounted.
     */
    public static final String EXTERNAL_ROOT_PATH = getExternalRootPath();
    private static final String ROOT = "giftclean";
    /**
     * Volume path cache, overwritten by every getInnerAndExtraStoragePath call.
     */
    private static String[] paths;

    private static String getExternalRootPath() {
        String root;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            root = "";
        }
        return root;
    }

    /**
     * 应用安装本地路径，优先获取SD卡位置
     */
    public static String getAppSavePath() {
        // Starts from the internal files directory and switches to the external storage root only
        // when it is mounted.
        String localPath = BaseApp.getContext().getFilesDir().getAbsolutePath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String root = ROOT + File.separator;
        // Avoids a doubled separator when the base path already ends with one.
        if (localPath.endsWith(File.separator)) {
            return localPath + root;
        }
        return localPath + File.separator + root;
    }

    /**
     * 关闭I/O流
     */
    public static void closeIoStream(Closeable io) {
        try {
            if (io != null) io.close();
        } catch (IOException e) {
        }
    }

    /**
     * 获取内外置卡的路径数组
     */
    public static String[] getInnerAndExtraStoragePath() {
        StorageManager storageManager = (StorageManager) BaseApp.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is a hidden StorageManager method, so it is reached by reflection;
            // any failure falls back to the single primary external path.
            Method getPaths = storageManager.getClass().getMethod("getVolumePaths");
            paths = (String[]) getPaths.invoke(storageManager);
        } catch (Exception e) {
            paths = new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
        }
        return paths;
    }

    /**
     * 传入相对sdcard路径，返回对应的在sdcard下的路径
     */
    public static List<FileInfo> getAbsoluteFiles(String relativePath) {
        List<FileInfo> files = new ArrayList<>();

        // If the reflective lookup failed, paths falls back to the primary external storage path.
        if (paths == null) {
            // Fills the cache only on first use; later calls reuse it until another
            // getInnerAndExtraStoragePath call replaces it.
            getInnerAndExtraStoragePath();
        }
        for (int i = 0; i < paths.length; i++) {
            String filePath = paths[i];
            // relativePath is appended as-is, so it should begin with a separator, e.g.
            // "/storage/emulated/0" + "/DCIM".
            File file = new File(filePath + relativePath);
            long size;
            if (file.exists()) {
                try {
                    if (file.isDirectory()) {
                        size = getDirSize(file);
                    } else {
                        size = getFileSize(file);
                    }
                    // Empty results and entries that fail to read are skipped rather than
                    // reported.
                    if (size <= 0) continue;
                } catch (IOException e) {
                    continue;
                }
            } else {
                continue;
            }
            files.add(new FileInfo(filePath + relativePath, size));
        }
        return files;
    }

    /**
     * 获取指定文件大小
     */
    public static synchronized long getFileSize(File f) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            FileChannel fc = fis.getChannel();
            return fc.size();
        } finally {
            closeIoStream(fis);
        }
    }

    /**
     * 获取指定文件夹大小
     */
    public static long getDirSize(File f) throws IOException {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + getFileSize(flist[i]);
                }
            }
        }
        return size;
    }

    /**
     * 获取系统存储信息
     */
    public static StoragePercentInfo getStorageInfo() {
        // Also refreshes the shared paths cache used by getAbsoluteFiles.
        String[] innerAndExtraPath = getInnerAndExtraStoragePath();
        long available = 0;//可用空间
        long total = 0;//总空间
        long used = 0;//已使用空间

        for (int i = 0; i < innerAndExtraPath.length; i++) {
            StatFs stat;
            try {
                stat = new StatFs(innerAndExtraPath[i]);
            } catch (IllegalArgumentException e) {
                // Paths that StatFs rejects are left out of all three totals.
                continue;
            }
            total += stat.getTotalBytes();
            used += (stat.getTotalBytes() - stat.getAvailableBytes());
            available += stat.getAvailableBytes();
        }
        String totalSize = Formatter.formatFileSize(BaseApp.getContext(), total);
        String usedSize = Formatter.formatFileSize(BaseApp.getContext(), used);
        String freeSize = Formatter.formatFileSize(BaseApp.getContext(), available);
        // Integer division truncates, e.g. 40 GB used of 64 GB gives 4000 / 64 = 62 rather than
        // 62.5.
        int usedPercent = (int) (used * 100 / total);//传过去是个Int值，可能会有问题，百分比积累
        return new StoragePercentInfo(totalSize, usedSize, freeSize, usedPercent);
    }

    /**
     * 删除文件或文件夹（连同其中所有文件）
     *
     * @param path String 文件或文件夹路径
     */
    public static boolean deleteDir(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Children are removed first because File.delete fails on a non-empty directory; the first
        // failure returns false and leaves the remaining entries in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    boolean delCurrentDir = deleteDir(files[i].getPath());
                    if (!delCurrentDir) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * 创建数据库目录
     */
    public static boolean createDbPathIfNeed() {
        File fileRoot = new File(DB_PATH);
        if (fileRoot.exists()) return true;
        // Creates DB_PATH with any missing parents, returning true if it already exists.
        return fileRoot.mkdirs();
    }

    public static String replacepathutilchar(String path, String packageName) {
        String desPath = path;
        try {
            char c0 = path.charAt(0);
            char c1 = path.charAt(1);
            String cache = "/Android/data/" + packageName + "/cache";
            String files = "/Android/data/" + packageName + "/files";
            String base = "/Android/data/" + packageName + "/";
            if (c0 == '@') {
                String subpath = path.substring(2);
                switch (c1) {
                    case '1':
                        desPath = cache + subpath;
                        break;
                    case '2':
                        desPath = files + subpath;
                        break;
                    case '3':
                        desPath = base + subpath;
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return desPath;
    }

    /**
     * Returns a FileInfo only for an existing file or directory with a positive size, otherwise
     * null, including when measuring fails.
     */
    public static FileInfo isLocalExsit(String srcPath) {
        File srcFile = new File(srcPath);
        long size = 0;
        if (srcFile.exists()) {
            try {
                if (srcFile.isDirectory()) {
                    size = getDirSize(srcFile);
                } else {
                    size = getFileSize(srcFile);
                }
                if (size > 0) return new FileInfo(srcPath, size);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
