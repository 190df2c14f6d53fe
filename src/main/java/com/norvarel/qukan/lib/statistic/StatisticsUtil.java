/*
 * Assembles the common header map for statistics POST requests from the current application
 * context: member id, tokens, push guid, device and network data, location, stored A/B experiment
 * ids and a timestamp from LocaleTimeTask. The static initializer URL-encodes the OS version,
 * model and manufacturer once, and every call reuses them. Every value except the literal ENV
 * passes through setNotNull, so the map holds no null values. Lookups that throw fall back to
 * fixed defaults, so one failure does not stop the whole header from being built.
 */
package com.norvarel.qukan.lib.statistic;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.location.LocationResolver;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.quid.QuidUtils;
import com.norvarel.qukan.basic.LocaleTimeTask;
import com.norvarel.qukan.basic.QkAppProps;
import com.norvarel.qukan.lib.Modules;
import com.norvarel.qukan.utils.AbTestSpUtil;
import com.norvarel.qukan.utils.InnoTkUtil;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 提供静态公用方法，省去Statistic中的膨胀问题
 */
class StatisticsUtil {

    /**
     * 获取POST公共参数
     */
    static HashMap<String, String> getPostHead(String versionCode, String versionName) {
        Context context = App.get();
        // Without an application context no header can be built, so callers get an empty map
        // rather than null.
        if (context == null) {
            return new HashMap<>();
        }

        String memberId;

        // Any exception from the account module falls back to member id 0, so the header still
        // builds.
        try {
            memberId = Modules.account().getMemberIdOrZero(context);
        } catch (Exception e) {
            e.printStackTrace();
            memberId = "0";
        }

        String tk = InnoTkUtil.getTk(context);
        String tuid = InnoTkUtil.getTuid(context);
        String oaid = InnoTkUtil.getOaid(context);

        String guid = "";
        // The push guid comes from calling get_guid on the content provider at the package name
        // plus .push.contentprovider; a missing bundle or any exception leaves it as an empty
        // string.
        try {
            String authority = context.getPackageName() + ".push.contentprovider";
            String uri = "content://" + authority;
            Uri contentUrl = Uri.parse(uri);
            Bundle bundle = context.getContentResolver().call(contentUrl, "get_guid", null, null);
            if (null != bundle) {
                guid = bundle.getString("guid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Index 0 is reported as LAT and index 1 as LON.
        double coordinates[] = LocationResolver.getBDLocation(context);
        String ids = AbTestSpUtil.getInstance(context).getData("key_ab_test_ids", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("SYS", "1");
        params.put("DC", setNotNull(DeviceUtil.getDeviceCode(context)));
        params.put("VER", setNotNull(versionCode));
        params.put("VN", setNotNull(versionName));
        params.put("UUID", setNotNull(DeviceUtil.getUUID(context)));
        params.put("NET", setNotNull(NetworkUtil.getNetwork(context)));
        params.put("OV", setNotNull(sOV));
        params.put("OC", setNotNull(Build.VERSION.SDK_INT + ""));
        params.put("MO", setNotNull(sMO));
        params.put("MA", setNotNull(sMA));
        params.put("DTU", setNotNull(AppUtil.getDtu(context)));
        params.put("LAT", setNotNull(String.valueOf(coordinates[0])));
        params.put("LON", setNotNull(String.valueOf(coordinates[1])));
        params.put("MI", setNotNull(memberId));
        params.put("TK", setNotNull(tk));
        params.put("OAID", setNotNull(oaid));
        params.put("TUID", setNotNull(tuid));
        params.put("DISTINCT-ID", setNotNull(getDistinctId(context)));
        params.put("GUID", setNotNull(guid));

        params.put("ENV", QkAppProps.isDebugMode() ? "qukan_test" : "qukan_prod");
        // EXPIDS is left out entirely when no experiment ids are stored, rather than sent empty.
        if (!TextUtils.isEmpty(ids)) {
            params.put("EXPIDS", setNotNull(ids));
        }

        //当前时间戳
        String currentTime = String.valueOf(LocaleTimeTask.getInstance().currentTimeOrLocale());
        params.put("SERVER_TIME", setNotNull(currentTime));

        return params;
    }

    private static String sOV;
    private static String sMO;
    private static String sMA;

    static {
        // Each encoding failure falls back to unknown on its own, so one bad value does not affect
        // the other two.
        try {
            sOV = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (Exception e) {
            sOV = "unknown";
            e.printStackTrace();
        }
        try {
            sMO = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
            sMO = "unknown";
            e.printStackTrace();
        }
        try {
            sMA = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (Exception e) {
            sMA = "unknown";
            e.printStackTrace();
        }
    }

    /**
     * Example: null becomes an empty string, while abc is returned unchanged.
     */
    static String setNotNull(String src) {
        return src == null ? "" : src;
    }

    static String getDistinctId(Context context) {
        return QuidUtils.getQuid(context);
    }

    static String getGlobalVersionCode() {
        return QkAppProps.getVersionCode();
    }

    static String getGlobalVersionName() {
        return QkAppProps.getVersionName();
    }
}
