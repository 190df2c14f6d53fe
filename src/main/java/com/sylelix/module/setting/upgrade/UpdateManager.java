/*
 * Drives the in-app upgrade flow from one shared instance. checkUpdate asks the upgrade component
 * whether a newer build exists and answers through CheckUpdateListener, and isUpdate compares
 * version strings numerically. showUpdateDialog shows an UpgradeDialog whose confirm button starts
 * doDownload. The download writes the APK into the inner storage directory, mirrors progress into
 * a system notification and into the single registered OnDownLoadListener, then hands the file to
 * the system installer. The notification builder, notification and manager are shared fields set
 * by initNotification and read by the download callbacks and by install.
 */
package com.sylelix.module.setting.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.DeviceUtils;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.SdCStorageUtils;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.module.setting.R;
import com.brinotia.component.upgrade.AppUpgrade;
import com.brinotia.component.upgrade.AppUpgradeCallback;
import com.brinotia.component.upgrade.AppUpgradeResult;
import com.jk.retrofit.download.DownLoadOkr;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateManager {

    /**
     * Captures one to three dot-separated groups of one to three digits at the start and ignores
     * the rest. For example, "2.10.5-beta" yields "2.10.5".
     */
    static final Pattern APP_VERSION_PATTERN = Pattern.compile("^(\\d{1,3}(\\.\\d{1,3}){0,2}).*$");
    static final String TAG = "UpdateManager";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile UpdateManager updateManager;
    private boolean flag = false;
    static final int VERSION_POWER_BASE = 1000;

    public static boolean isUpdate = false;


    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (updateManager == null) {
            synchronized (UpdateManager.class) {
                if (updateManager == null) {
                    updateManager = new UpdateManager();
                }
            }
        }
        return updateManager;
    }



    /**
     * 检查服务端是否有新版本，结果通过 checkUpdateListener 回调
     */
    public void checkUpdate(final Context context, final CheckUpdateListener checkUpdateListener) {
        //访问后台服务器，验证是否需要更新
        AppUpgrade.getInstance().checkAppUpgrade(new AppUpgradeCallback() {

            // The component's upgrade info is converted into a VersionData that carries the force
            // flag. hasUpgrade is always true on this path.
            @Override
            public void onUpgrade(boolean isForce, AppUpgradeResult.UpgradeInfo info) {
                if (checkUpdateListener != null) {
                    checkUpdateListener.onSuccess(true, UpgradeHelper.getVersionData(info, isForce));
                }
            }

            @Override
            public void onNoUpgrade() {
                super.onNoUpgrade();
                if (checkUpdateListener != null) checkUpdateListener.onSuccess(false, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (checkUpdateListener != null) {
                    checkUpdateListener.onFail(1, "网络请求失败", null);
                }
            }
        });
    }

    /**
     * 判断是否需要更新
     */
    public boolean isUpdate(Context context,VersionData remote) {
        // Null or a literal "null" version becomes an empty string and converts to 0. A zero
        // remote version never counts as an update. A zero local version makes any positive remote
        // version an update.
        if (remote == null) {
            return false;
        }
        long remoteVersion = convertVersionStringToLong(noNull(remote.getVersion()));
        String localVersionStr = DeviceUtils.getVersionName(context);
        long localVersion = convertVersionStringToLong(noNull(localVersionStr));
        long differ = remoteVersion - localVersion;
        return remoteVersion != 0L && differ > 0L;
    }
    /**
     * Strips one leading lowercase "v" and keeps the regex's numeric prefix. Each segment is
     * weighted by 1000 raised to its distance from the last segment. For example, "v1.2.3" becomes
     * "1.2.3", then 3*1 + 2*1000 + 1*1000000 = 1002003. Text without a leading digit, such as
     * "beta", fails the match and returns 0.
     */
    private long convertVersionStringToLong(String versionString) {
        if (TextUtils.isEmpty(versionString)) {
            return 0L;
        }
        final String finalVersionString;
        if (versionString.startsWith("v")) {
            finalVersionString = versionString.substring(1, versionString.length());
        } else {
            finalVersionString = versionString;
        }
        final Matcher matcher = APP_VERSION_PATTERN.matcher(finalVersionString);
        if (!matcher.find()) {
            return 0L;
        }
        final String versionSimpleString = matcher.group(1);
        final String[] versions = versionSimpleString.split("\\.");
        if (versions == null || versions.length == 0) {
            return 0L;
        }
        // 每段版本号按 1000 进制累加
        long version = 0;
        for (int i = versions.length - 1; i >= 0; i--) {
            // Math.pow returns a double, so the product is computed in floating point and the
            // compound assignment narrows it back to long. With at most three segments of at most
            // 999, the largest value, 999999999, stays exact.
            version += Long.parseLong(versions[i])
                    * Math.pow(VERSION_POWER_BASE, versions.length - i - 1); // power(1000,x)
        }
        return version;
    }

    private String noNull(String str) {
        return str == null || str.equals("null") ? "" : str;
    }

    public void showUpdateDialog(final Context context, final VersionData version, View mRootView, final UpdateCountListener updateCountListener) {
        // 记录本次升级提示的时间
        UpgradeHelper.saveLastUpdateHintTime(context.getApplicationContext(), System.currentTimeMillis());
        final String nweVersionName = noNull(version.getVersion());
        final String downloadUrl = version.getUrl();
        final boolean ifForceUpdate = version.isForceUpdate();
        // Forced and optional prompts are counted under different event ids.
        if (ifForceUpdate) {
            CountUtil.doCount(29, 174);
        } else {
            CountUtil.doShow(29, 171);
        }
        UpgradeDialog.Builder updateVersionDialogBuilder = new UpgradeDialog.Builder(context);

        // A forced update hides the close button and shows the forced-update label instead. The
        // click handlers given here are wired to views inside create.
        final UpgradeDialog dialog =
                updateVersionDialogBuilder
                        .setVersion(version.getVersion())
                        .setContent(version.getDescription())
                        .setSizeTv(version.getAppSize())
                        .isShowCloseBtn(!ifForceUpdate)
                        //confirmBtn点击事件
                        .setPositiveButton(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //上报点击升级弹窗
                                if (updateCountListener != null) {
                                    // Reports true for an optional update and false for a forced
                                    // one. The close listener below always reports true.
                                    updateCountListener.reportUpload(!ifForceUpdate);
                                }
                                // Without a network connection only a toast is shown and the
                                // dialog stays open, so the user can tap again.
                                final boolean b = DeviceUtils.checkNetwork(context);
                                if (!b) {
                                    Toast.makeText(context, "网络异常，请加载重试", Toast.LENGTH_LONG).show();
                                } else {
                                    doDownload(downloadUrl, nweVersionName);
                                    // An optional update cancels the dialog once the download
                                    // starts. A forced update leaves it open: the dialog is the
                                    // registered download listener, so it shows progress and
                                    // dismisses itself at 100%.
                                    if (!ifForceUpdate) {
                                        //非强制更新
                                        dialog.cancel();
                                        CountUtil.doClick(29, 172);
                                    } else {
                                        //强制更新
                                        CountUtil.doCount(29, 175);
                                    }
                                }
                            }
                        })
                        .setCloseListener(new UpgradeDialog.UpdateCloseBtnListener() {
                            @Override
                            public void onClick() {
                                //点击关闭
                                if (updateCountListener != null) {
                                    updateCountListener.reportUpload(true);
                                }
                            }
                        })
                        .create(mRootView);

        // Outside touches and the back key cannot close the dialog; only its own buttons dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //当activity已经销毁时，使用无法show dialog，否则抛异常
        try {
            // A finishing activity returns without showing. Any exception thrown by show, such as
            // one caused by a stale window token, is caught and printed.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                dialog.show();
            } else {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Notification.Builder builder;
    private  Notification notification;
    private NotificationManager mNotificationManager;
    /**
     * The same number serves as the notification id and, converted to a string, as the channel id.
     */
    int channelId = 55555;
    private void doDownload(String downloadUrl, String nweVersionName) {

        // The file name embeds the version name: version "1.2.3" gives speed_v1.2.3.apk directly
        // inside the inner storage directory.
        final File baseDir = new File(SdCStorageUtils.getInnerPath() + File.separator);
        final File apkFile = new File(SdCStorageUtils.getInnerPath() + File.separator + "speed_v" + nweVersionName + ".apk");

        // A version name containing path separators or ".." can resolve to a file that is not
        // directly inside baseDir. Such names are refused before anything is created or
        // downloaded.
        if (!isDirectChild(baseDir, apkFile)) {
            Logger.d(TAG, "invalid version name: " + nweVersionName);
            ToastUtils.showCustomToast(BaseApp.getContext(), "安装失败");
            return;
        }

        if (!apkFile.getParentFile().exists()) {
            apkFile.getParentFile().mkdirs();
        }

        // An APK already at this path is installed at once without downloading. onDownloadFailed
        // deletes the file on failure, so this shortcut does not pick up a partial download.
        if (apkFile.exists()) {
            install(BaseApp.getContext(), apkFile.getPath());
            return;
        }
        ToastUtils.showCustomToast(BaseApp.getContext(), "已进入后台下载");
        // The notification is initialized before the download starts because the progress callback
        // uses builder and mNotificationManager.
        initNotification();
        DownLoadOkr.get().downLoad(downloadUrl, apkFile.getParentFile().getAbsolutePath(), apkFile.getName(), new DownLoadOkr.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                ToastUtils.showCustomToast(BaseApp.getContext(), "apk下载成功");
                Logger.d(TAG, "onSuccess: " + "下载完成" + file.getPath() + file.getName());
                // Only the builder is updated here. The finished notification is posted by install
                // when it attaches the tap-to-install intent.
                builder.setContentTitle("下载完成")
                        .setContentText("点击安装")
                        .setAutoCancel(true);
                install(BaseApp.getContext(), file.getPath());
            }

            @Override
            public void onDownLoadAction(boolean auto) {
                ToastUtils.showCustomToast(BaseApp.getContext(), "apk下载中....");
            }

            @Override
            public void onDownloadingProgress(int isProgress, long totalSize) {
                Logger.d(TAG, "progress: "+isProgress+" total: "+totalSize );
                // 更新progress
                if (isProgress == 0) {
                    initNotification();
                } else {
                    String size = Formatter.formatFileSize(BaseApp.getContext(), totalSize);
                    builder.setProgress(100, isProgress, false);
                    builder.setContentText("总文件大小：" + size + "    下载进度:" + isProgress + "%");
                    notification = builder.build();
                    mNotificationManager.notify(channelId, notification);
                    if (mListener != null) {
                        mListener.onDownLoadProgress(isProgress);
                    }
                }
            }

            @Override
            public void onDownloadFailed() {
                if (apkFile.exists()) {
                    apkFile.delete();
                }
            }
        });

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * An I/O error while resolving counts as not a child.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void install(Context context, String s) {
        File file = new File(s);
        if (!file.exists()) {
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show();
            return;
        }
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标文件临时授权
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                data = Uri.parse("file://" + s);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // builder stays null until initNotification has run, as when an already downloaded APK
            // is installed first. In that case no notification is posted.
            if (builder != null) {
                notification = builder.setContentIntent(pendingIntent).build();
                mNotificationManager.notify(channelId, notification);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标文件临时授权
                context.startActivity(install);
                return;

            } else {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(Uri.parse("file://" + s), "application/vnd.android.package-archive");
                context.startActivity(install);
            }

        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }

    /**
     * On Android 8.0 and later, a channel with maximum importance but no lights, vibration or
     * sound is registered, and the builder is tied to it. Older versions set maximum priority on
     * the builder instead. Either way the notification starts at 0% and is not auto-cancelled.
     */
    public void initNotification() {
        mNotificationManager = (NotificationManager) BaseApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            NotificationChannel channel = new NotificationChannel(String.valueOf(channelId), "chanel_name",
                    NotificationManager.IMPORTANCE_MAX);
            //关闭指示灯
            channel.enableLights(false);
            //关闭震动
            channel.enableVibration(false);
            //设置震动频率
            channel.setVibrationPattern(new long[]{0});
            //设置通知无声
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(BaseApp.getContext(), String.valueOf(channelId));
        } else {
            builder = new Notification.Builder(BaseApp.getContext());
            builder.setDefaults(Notification.DEFAULT_LIGHTS).setPriority(Notification.PRIORITY_MAX);
        }
        builder.setSmallIcon(R.drawable.upgrade_notification_logo_icon)
                .setContentTitle("正在更新...")
                .setContentText("下载进度:0%")
                .setAutoCancel(false)
                .setProgress(100, 0, false);
        notification = builder.build();
    }

    /**
     * Only one listener is held: each call to the setter replaces the previous listener, and null
     * clears it.
     */
    private OnDownLoadListener mListener;

    public void setOnDownLoadListener(OnDownLoadListener listener) {
        this.mListener = listener;
    }


    public interface OnDownLoadListener {
        void onDownLoadProgress(int progress);
    }
}
