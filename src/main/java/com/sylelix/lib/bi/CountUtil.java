/*
 * Sends analytics events. Show, click, count and close calls from any thread each hand the work to
 * a shared thread pool. There doCommit builds one parameter map and passes it to the InnoCommon
 * function that matches the UploadType. The map holds the caller's entries with empty ones
 * dropped, then device, app, network and user fields written over them. An event is dropped
 * without a sound if reading the device id throws. countAd is the one path that reports on the
 * caller's thread, with the map passed unchanged.
 */
package com.sylelix.lib.bi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.sylelix.innocommon.pb.InnoCommon;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.thread.DefaultPoolExecutor;
import com.sylelix.lib.utils.DeviceUtils;
import com.sylelix.lib.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class CountUtil {
    /**
     * Each overload pair differs only in whether extra data is attached; the versions without data
     * pass null, which the commit step treats like an empty map.
     */
    public static void doShow(int pageNo, int eventNo) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, null, UploadType.SHOW);
    }

    public static void doShow(int pageNo, int eventNo, Map<String, String> data) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, data, UploadType.SHOW);
    }

    public static void doClick(int pageNo, int eventNo) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, null, UploadType.CLICK);
    }

    public static void doClick(int pageNo, int eventNo, Map<String, String> data) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, data, UploadType.CLICK);
    }

    public static void doCount(int pageNo, int eventNo) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, null, UploadType.CUSTOMER);
    }

    public static void doCount(int pageNo, int eventNo, Map<String, String> data) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, data, UploadType.CUSTOMER);
    }

    public static void doClose(int pageNo, int eventNo) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, null, UploadType.CLOSE);
    }

    public static void doClose(int pageNo, int eventNo, Map<String, String> data) {
        doCommitAsync(BaseApp.getContext(), pageNo, eventNo, data, UploadType.CLOSE);
    }

    private static void doCommitAsync(final Context context, final int pageNo, final int eventNo,
                                      final Map<String, String> data, final UploadType type) {
        // The Context is captured now, but userId and device fields are read later on the pool
        // thread.
        DefaultPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doCommit(context, pageNo, eventNo, data, type);
            }
        });
    }

    private static void doCommit(Context context, int pageNo, int eventNo,
                                 Map<String, String> data, UploadType type) {

        // A non-empty user id is pushed to InnoCommon before each event; the userid parameter
        // below is still written even when it is empty.
        String userId = UserUtils.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            InnoCommon.setUserId(userId);
        }

        HashMap<String, String> params = new HashMap();

        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                // Concatenating with "" turns a null value into the text "null", which passes the
                // emptiness check and is sent.
                String value = entry.getValue() + "";
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        }

        String imei = "";
        boolean exception = false;
        try {
            // Without READ_PHONE_STATE the IMEI stays empty and is simply left out of the map.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                imei = "";
            } else {
                imei = com.sylelix.lib.utils.DeviceUtils.getDeviceId(context);
            }

        } catch (Throwable t) {
            exception = true;
        }
        // If the permission check or the device id read throws, the whole event is dropped and
        // nothing is reported.
        if (exception) {
            return;
        }

        if (!TextUtils.isEmpty(imei)) {
            params.put("IMEI", imei);
        }

        // These puts come after the caller's entries, so a caller key such as "pageNo" or "OS" is
        // overwritten by the value computed here.
        params.put("OS", "android");
        params.put("appVersion", com.sylelix.lib.utils.DeviceUtils.getVersionName(context));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("oaid", BaseApp.OAID);
        params.put("deviceToken", com.sylelix.lib.utils.DeviceUtils.getAndroidId(context));
        params.put("packeageName", context.getPackageName());
        params.put("pageNo", pageNo + "");
        params.put("eventNo", eventNo + "");
        params.put("networkStatus", getNetStatus(context));
        params.put("userid", userId);
        switch (type) {
            case SHOW:
                // Example: pageNo 3 and eventNo 12 give the event id "3_12" with the second
                // argument "12".
                InnoCommon.showEvent(pageNo + "_" + eventNo, eventNo + "", params);
                break;
            case CLOSE:
                InnoCommon.closeEvent(pageNo + "_" + eventNo, eventNo + "", params);
                break;
            case CLICK:
                InnoCommon.clickEvent(pageNo + "_" + eventNo, eventNo + "", params);
                break;
            case CUSTOMER:
                InnoCommon.customEvent(pageNo + "_" + eventNo, eventNo + "", params);
            default:
                break;
        }
    }

    enum UploadType {
        CUSTOMER, CLOSE, CLICK, SHOW
    }

    /**
     * Returns the active network's ConnectivityManager type, or -1 when there is no manager, no
     * active network, it is unavailable, or the lookup throws.
     */
    private static int getConnectedType(Context context) {
        int ret = -1;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return ret;
            }
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info == null) {
                return ret;
            }

            if (info.isAvailable()) {
                return info.getType();
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    private static String getNetStatus(Context context) {
        // Any result other than WiFi, including -1 for no network, is reported as "mobile".
        if (getConnectedType(context) == ConnectivityManager.TYPE_WIFI)
            return "wifi";
        else
            return "mobile";
    }

    /**
     * Runs on the caller's thread and adds none of the common fields that doCommit adds.
     */
    public static void countAd(Map<String, String> data) {
        InnoCommon.adver(data);
    }
}
