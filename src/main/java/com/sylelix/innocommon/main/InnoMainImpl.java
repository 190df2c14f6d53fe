/*
 * Static entry point for event tracking. startInno sets the shared HTTP app key, server address,
 * debug flag, network receiver, activity lifecycle listener and shared DeviceInfo. The other
 * methods turn page, fragment, click and custom events into TrackerInfo records and hand them to
 * EventUtil.setAction with the stored context, so they expect init or startInno to have set that
 * context first. Page timing goes through pageMap: setCreate and setResume record a start time per
 * page name, and setPause turns it into a duration and removes it. Custom key/value data sits in
 * ValueMap and is attached to DeviceInfo by getInfo.
 */
package com.sylelix.innocommon.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sylelix.innocommon.bean.DeviceInfo;
import com.sylelix.innocommon.bean.TrackerInfo;
import com.sylelix.innocommon.constant.Constant;
import com.sylelix.innocommon.filter.FilterManager;
import com.sylelix.innocommon.http.HttpConnection;
import com.sylelix.innocommon.model.DBApi;
import com.sylelix.innocommon.pb.ActivityLifeCallbackListener;
import com.sylelix.innocommon.pb.Option;
import com.sylelix.innocommon.utils.ActivityLifeListener;
import com.sylelix.innocommon.utils.AppInfomation;
import com.sylelix.innocommon.utils.EventUtil;
import com.sylelix.innocommon.utils.NetworkConnectChangedReceiver;
import com.sylelix.innocommon.utils.ServiceAddress;
import com.sylelix.innocommon.utils.Tools;

import java.util.HashMap;
import java.util.Map;

public class InnoMainImpl {
    /**
     * Set once startInno passes its argument checks and never reset here, so every later startInno
     * call returns at once.
     */
    public static boolean isStart = false;
    /**
     * Application-wide context used by every tracking call; set by init, or by startInno when init
     * has not set it.
     */
    private static Context context;
    private static Option option;
    private static Map<String, Object> ValueMap;
    private static ActivityLifeListener activityLifeListener;
    public static String app_key;
    private static DeviceInfo deviceInfo;
    /**
     * Keys are page names and values are SystemClock.elapsedRealtime readings, which keep counting
     * through deep sleep and ignore wall-clock changes.
     */
    private static Map<String, Long> pageMap; // 存储启动时间
    private static String oaid;
    public static SparseArray<Long> sAliveFragMapDuration = new SparseArray<>();

    public static void init(Context mContext) {
        context = mContext;
    }

    public static void startInno(Context mContext, String cid, Option mOption, String appKey) {
        // isStart is checked before cid, so a call rejected for an empty cid leaves isStart false
        // and can be repeated.
        if (mContext == null || isStart) {
            return;
        }
        if (cid == null || cid.equals("")) {
            Tools.logLonge("**********************************");
            Tools.logLonge("请填写cid");

            return;
        }
        try {
            // The flag is set before the rest of setup, so if a later step throws, the tracker
            // stays marked as started and another startInno call does not retry.
            isStart = true;
            HttpConnection.app_key = appKey;
            InnoMainImpl.app_key = appKey;

            if (context == null) {
                context = mContext;
            }

            if (mOption == null) {
                mOption = new Option();
            }
            // Intervals below 3 are raised to 3, so 1 becomes 3 while 5 stays 5.
            if (mOption.getInterval() < 3) {
                mOption.setInterval(3);
            }
            option = mOption;
            Tools.DEBUG = mOption.isDebug();
            ServiceAddress.setAddress(mOption.getAddress());
            ServiceAddress.setEnvironment(mOption.isDebug());

            NetworkConnectChangedReceiver.regist(context);  // 注册广播接收网络监听
            activityLifeListener = new ActivityLifeListener();
            // Lifecycle callbacks only reach activities created after this registration.
            Application app = (Application) context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(activityLifeListener); //监听activity生命周期
            // Reuses a DeviceInfo already published in AppInfomation, such as one made by
            // setOpenId before startup; its channel, openId and cid are then overwritten from the
            // option and the arguments.
            if (AppInfomation.deviceInfo != null) {
                deviceInfo = AppInfomation.deviceInfo;
            } else {
                deviceInfo = new DeviceInfo(context);
            }
            if (mOption != null) {
                deviceInfo._ch = mOption.getChannel() + ""; // 设置渠道号
                deviceInfo._openId = mOption.getOpenId();
                // Replaces any value stored earlier through setOaId.
                oaid = mOption.getOaid();
            }

            deviceInfo.setCid(cid);
            // Publishes the same object through AppInfomation, so later changes by setOpenId or
            // setUserID are seen through both references.
            AppInfomation.deviceInfo = deviceInfo;

            if (mOption.isRefreshFilterConfig()) {
                FilterManager.init();
            }

        } catch (Exception e) {
            Tools.e(e);
        } catch (Throwable e) {
            Tools.e(e);
        }
    }

    // 注册生命周期监听
    public static void setActivityLifeCallbackListener(ActivityLifeCallbackListener listener) {
        try {
            if (activityLifeListener != null) {
                activityLifeListener.setActivityLifeCallbackListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回绑定数据的DeviceInfo
    public static DeviceInfo getInfo() {
        // Attaches the current ValueMap to deviceInfo on every call, so values added by
        // setValueMap appear; returns null if startInno has not set deviceInfo.
        if (ValueMap == null) {
            ValueMap = new HashMap<>();
        }
        if (deviceInfo != null) {
            deviceInfo.setCp(ValueMap);
        }
        return deviceInfo;
    }

    // 设备Android信息
    public static String getDeviceAc() {
        // deviceInfo is dereferenced without a check, so startInno must have run; the result has
        // the form sv-android-encrypted value.
        String ac = "";
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer
                .append(deviceInfo.getSv()).append("-")
                .append("android").append("-")
                .append(Tools.encrypt(deviceInfo.getValue()));

        ac = stringBuffer.toString();
        return ac;
    }

    public static String getTk() {
        return null;
    }

    public static Context getContext() {
        return context;
    }

    public static Option getOption() {
        return option;
    }

    public static void setOption(Option options) {
        option = options;
    }

    // 自定义Map 设置参数
    public static void setValueMap(String key, Object value) {
        // Creates the map lazily; getValueMap returns and getInfo attaches this same instance, so
        // changes through either are shared.
        if (ValueMap == null) {
            ValueMap = new HashMap<>();
        }
        ValueMap.put(key, value);
    }

    public static Map<String, Object> getValueMap() {
        if (ValueMap == null) {
            ValueMap = new HashMap<>();
        }
        return ValueMap;
    }

    // 设置参数 存DB
    public static void setParam(Map<String, String> map) {
        // Null or empty maps store nothing.
        if (map == null || map.size() == 0) {
            return;
        }
        try {
            // Writes _ts into the caller's own map, replacing any _ts already there; an
            // unmodifiable map throws, the error is only logged, and nothing is stored.
            map.put("_ts", System.currentTimeMillis() + ""); // 添加时间
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            // Entries are joined in the map's iteration order: {a=1} plus _ts=5000, with a first,
            // becomes a, 0x1f, 1, 0x1e, _ts, 0x1f, 5000.
            for (String key : map.keySet()) {
                if (i != 0) {
                    stringBuilder.append((char) 0x1e); // record 分隔符
                }
                stringBuilder.append(key); // key
                stringBuilder.append((char) 0x1f); // unit 分隔符
                stringBuilder.append(map.get(key)); // value
                i++;
            }
            DBApi.setParam(stringBuilder.toString());
        } catch (Throwable t) {
            Tools.e(t);
        }
    }

    public static void setResume(String name, String depth) {

        try {
            if (pageMap == null) {
                pageMap = new HashMap<>();
            }
            // Overwrites any start time setCreate stored for the same name, so the hide duration
            // counts from the latest resume.
            pageMap.put(name, SystemClock.elapsedRealtime()); //获取开机到现在的时间

            // page_seq is read from Constant.PAGE_SEQ as it stands now; this method does not
            // change that counter.
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType("page_show")
                    .setTs(System.currentTimeMillis() + "")
                    .setPage(name) // activity name
                    .setPage_depth(depth)
                    .setIs_fragment_page("0")
                    .setPage_seq(String.valueOf(Constant.PAGE_SEQ)) // activity 计数器
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCreate(String name, String depth) {

        try {
            if (pageMap == null) {
                pageMap = new HashMap<>();
            }
            // A created page is timed from creation until a resume replaces this entry.
            pageMap.put(name, SystemClock.elapsedRealtime());

            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType("page_create")
                    .setTs(System.currentTimeMillis() + "")
                    .setPage(name) // activity name
                    .setPage_depth(depth)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Device 设置OpenId
    public static void setOpenId(String openId) {
        try {
            // Updates the shared DeviceInfo when present; otherwise it builds one from the stored
            // context and publishes it, and startInno later reuses it.
            if (AppInfomation.deviceInfo != null) {
                AppInfomation.deviceInfo._openId = openId;
            } else {
                deviceInfo = new DeviceInfo(context);
                deviceInfo._openId = openId;
                AppInfomation.deviceInfo = deviceInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Device 设置OAid
    public static void setOaId(String oaId) {
        oaid = oaId;
    }

    // 获取oaid
    public static String getOaId() {
        return oaid;
    }

    public static void setPause(String name, String depth) {

        try {
            if (pageMap == null) {
                pageMap = new HashMap<>();
            }
            // A pause with no recorded create or resume for this name sends nothing.
            if (pageMap.get(name) == null) {
                return;
            }
            long startTime = pageMap.get(name);
            // Removing the entry means a second pause for the same page sends nothing until the
            // next create or resume.
            pageMap.remove(name);
            // A resume at 10000 ms and a pause at 12500 ms give a duration of 2500; a negative
            // difference is sent as 0.
            long delay = SystemClock.elapsedRealtime() - startTime;  //计算界面显示的时长

            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType("page_hide")
                    .setTs(System.currentTimeMillis() + "")
                    .setPage(name)
                    .setPage_depth(depth)
                    .setDuration(String.valueOf(delay < 0 ? 0 : delay))
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void setUserID(String uid) {
        try {
            // If AppInfomation.deviceInfo is still null, the NullPointerException is caught and
            // the id is dropped.
            AppInfomation.deviceInfo._member_id = uid;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends an event with only type, timestamp and extra keys; no duration is set.
     */
    public static void setAction(String type, Map<String, String> keys) {
        try {
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType(type)
                    .setTs(System.currentTimeMillis() + "")
                    .setExtraMap(keys)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * The duration is passed through as given, without the clamping to 0 that setPause applies.
     */
    public static void setAction(String type, String duration, Map<String, String> keys) {
        try {
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType(type)
                    .setTs(System.currentTimeMillis() + "")
                    .setDuration(duration)
                    .setExtraMap(keys)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    // 自定义埋点 type=custom
    public static void setcustom(String category, String page_action, Map<String, String> keys) {
        // The type is fixed to custom; setClickcustom, setShowcustom and setClosecustom differ
        // from this only in the type they send.
        try {
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType("custom")
                    .setTs(System.currentTimeMillis() + "")
                    .setCategory(category)
                    .setPage_action(page_action)
                    .setExtraMap(keys)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    // 过滤器埋点
    public static void setFilterAction(String type, String filterName, Map<String, String> keys) {
        // The caller picks the event type, and the filter name goes in its own field.
        try {
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType(type)
                    .setTs(System.currentTimeMillis() + "")
                    .setFilter(filterName)
                    .setExtraMap(keys)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Hands filter upload to EventUtil with the stored context; exceptions are only printed.
     */
    public static void uploadFilter() {
        try {
            EventUtil.uploadFilter(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fragment 显示时调用
    public static void onFragmentResumeAction(Activity activity, String tag) {
        try {
            // Returns without sending anything when startInno has not created the lifecycle
            // listener.
            if (activityLifeListener == null) {
                return;
            }
            //设置mActivityTitle
            String mActivityTitle = activityLifeListener.getViewName(activity);
            // Falls back to getActivityViewName when getViewName gives null or an empty name.
            if (TextUtils.isEmpty(mActivityTitle)) {
                mActivityTitle = activityLifeListener.getActivityViewName(activity);
            }

            //设置mFragmentTitle
            String mFragmentTitle = Constant.ALL_FRAGMENT_VIEW.get(tag);
            // A title registered in Constant.ALL_FRAGMENT_VIEW for this tag wins; otherwise the
            // tag itself is turned into a name.
            if (TextUtils.isEmpty(mFragmentTitle)) {
                mFragmentTitle = getFragmentViewName(tag);
            }

            // page_depth is the activity count from the lifecycle listener, and is_fragment_page 1
            // separates fragment events from the activity ones that setResume sends with 0.
            TrackerInfo trackerInfo1 = new TrackerInfo.Bulder()
                    .setType("page_show")
                    .setTs(System.currentTimeMillis() + "")
                    .setPage(mActivityTitle)
                    .setPage_depth(activityLifeListener.getActivity_num() + "")
                    .setIs_fragment_page("1")
                    .setFragment_page(mFragmentTitle)
                    .setPage_seq(String.valueOf(Constant.PAGE_SEQ))
                    .bulid();
            // Logs the full event JSON at error level on every call, whatever Tools.DEBUG holds.
            Log.e("InnoMainImpl", "Fragment resume" + trackerInfo1.toJsonObject());
            EventUtil.setAction(context, trackerInfo1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fragment 不显示的时候调用
    public static void onFragmentPauseAction(Activity activity, String tag, long duration) {
        try {
            if (activityLifeListener == null) {
                return;
            }
            // 设置mActivityTitle
            String mActivityTitle = activityLifeListener.getViewName(activity);
            if (TextUtils.isEmpty(mActivityTitle)) {
                mActivityTitle = activityLifeListener.getActivityViewName(activity);
            }

            //设置mFragmentTitle
            String mFragmentTitle = Constant.ALL_FRAGMENT_VIEW.get(tag);
            if (TextUtils.isEmpty(mFragmentTitle)) {
                mFragmentTitle = getFragmentViewName(tag);
            }

            // The duration is measured by the caller, not taken from pageMap; negative values are
            // sent as 0.
            duration = (duration < 0 ? 0 : duration);
            TrackerInfo trackerInfo1 = new TrackerInfo.Bulder()
                    .setType("page_hide")
                    .setTs(System.currentTimeMillis() + "")
                    .setPage(mActivityTitle)
                    .setPage_depth(activityLifeListener.getActivity_num() + "")
                    .setIs_fragment_page("1")
                    .setFragment_page(mFragmentTitle)
                    .setDuration(String.valueOf(duration))
                    .bulid();

            Log.e("InnoMainImpl", "Fragment pause" + trackerInfo1.toJsonObject());
            EventUtil.setAction(context, trackerInfo1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置Fragment View名称
    private static String getFragmentViewName(String tag) {
        // Removes every occurrence of Fragment, or of fragment only when Fragment is absent, then
        // trims whitespace: HomeFragment becomes Home, and FragmentfragmentX becomes fragmentX. A
        // null tag throws inside the try, and null is returned.
        String result = tag;
        try {
            if (tag.contains("Fragment")) {
                result = tag.replace("Fragment", "").trim();
            } else if (tag.contains("fragment")) {
                result = tag.replace("fragment", "").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //埋点点击
    public static void setClickcustom(String category, String page_action, Map<String, String> keys) {
        try {
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType("click")
                    .setTs(System.currentTimeMillis() + "")
                    .setCategory(category)
                    .setPage_action(page_action)
                    .setExtraMap(keys)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //埋点展示
    public static void setShowcustom(String category, String page_action, Map<String, String> keys) {
        try {
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType("show")
                    .setTs(System.currentTimeMillis() + "")
                    .setCategory(category)
                    .setPage_action(page_action)
                    .setExtraMap(keys)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //埋点关闭
    public static void setClosecustom(String category, String page_action, Map<String, String> keys) {
        try {
            TrackerInfo trackerInfo = new TrackerInfo.Bulder()
                    .setType("close")
                    .setTs(System.currentTimeMillis() + "")
                    .setCategory(category)
                    .setPage_action(page_action)
                    .setExtraMap(keys)
                    .bulid();
            EventUtil.setAction(context, trackerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
