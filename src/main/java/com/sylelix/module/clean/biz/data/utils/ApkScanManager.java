/*
 * Finds APK files known to the media store by querying external files with the APK MIME type. It
 * then keeps only the rows whose path still names a regular file ending in .apk. Each match
 * becomes an ApkInfo with the indexed path and size. scanApk works synchronously on the caller's
 * thread. scanApkAsync runs it through ThreadUtils and hands the list to the callback from that
 * task without switching threads.
 */
package com.sylelix.module.clean.biz.data.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.sylelix.module.clean.biz.data.bean.ApkInfo;
import com.jk.lgxs.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanManager {
    private static final String TAG = "APKSCAN.LOG";

    public interface OnApkScanCallback {


        void onScanComplete(List<ApkInfo> apkInfoList);
    }


    private ApkScanManager() {
    }


    /**
     * Single instance created lazily when the holder class is first loaded.
     */
    public final static ApkScanManager getInstance() {
        return SingleHolder.INSTANCE;
    }


    public void scanApkAsync(Context context, final OnApkScanCallback callback) {

        ThreadUtils.execute(() -> {

            List<ApkInfo> apkInfoLis = scanApk(context);

            if (callback != null) {
                callback.onScanComplete(apkInfoLis);
            }

        });
    }

    public List<ApkInfo> scanApk(Context context) {
        LogUtils.d(TAG, "thread=>" + Thread.currentThread().getName());

        // A null context returns null, whereas any later failure still returns a list, possibly
        // empty.
        if (context == null) return null;
        // 检索mime_type类型为MIMETYPE的文件
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension("apk");
        // Only the external volume's file table is searched.
        Uri uri = MediaStore.Files.getContentUri("external");
        // 要获取到的字段。
        String[] projection = {MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE};
        // 查询mime_type类型为application/vnd.android.package-archive，即apk。
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{mimeType};

        Cursor cursor = null;
        List<ApkInfo> apkInfoLis = new ArrayList<>();
        try {
            cursor = context.getContentResolver()
                    .query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                int indexData = cursor.getColumnIndexOrThrow(
                        MediaStore.Files.FileColumns.DATA);
                int indexSize = cursor.getColumnIndexOrThrow(
                        MediaStore.Files.FileColumns.SIZE);
                String tempPath;
                long tempSize;
                String suffix;
                File tempFile;
                while (cursor.moveToNext()) {
                    tempPath = cursor.getString(indexData);
                    // The size comes from the media index, not from reading the file.
                    tempSize = cursor.getLong(indexSize);
                    tempFile = new File(tempPath);
                    // 判断文件是否存在
                    if (!(tempFile.isFile() && tempFile.exists())) {
                        continue;
                    }
                    // Suffix is the text after the last dot, so "/sdcard/Download/Game.APK" gives
                    // "APK", which matches case-insensitively; a path with no dot yields the whole
                    // path.
                    suffix = tempPath.substring(tempPath.lastIndexOf(".") + 1);
                    // 输出当前循环文件信息。
                    LogUtils.d(TAG,
                            "fileName=>" + tempFile.getName() + ", suffix=" + suffix);
                    if ("apk".equalsIgnoreCase(suffix)) {
                        ApkInfo apkInfo = new ApkInfo();
                        apkInfo.setApkPath(tempPath);
                        apkInfo.setSize(tempSize);
                        apkInfoLis.add(apkInfo);
                    }
                }
                printApkFile(apkInfoLis);


            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both success and failure.
            if (cursor != null) {
                cursor.close();
            }

        }
        return apkInfoLis;
    }

    /**
     * 打印apk文件信息
     *
     * @param l apk文件集合
     */
    private void printApkFile(List<ApkInfo> l) {
        if (l != null && l.size() > 0) {
            for (ApkInfo apkInfo : l) {
                LogUtils.d(TAG, apkInfo.toString());
            }
        }
    }


    private static class SingleHolder {
        private static final ApkScanManager INSTANCE = new ApkScanManager();
    }


}
