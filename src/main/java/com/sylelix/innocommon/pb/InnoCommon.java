/*
 * Static entry points an app calls to feed an analytics pipeline: each method either updates
 * shared state in Constant (page labels, duration start times, common parameters, sequence and
 * session values) or passes an event name and string map to InnoMainImpl for recording. startInno
 * must run first, since it initialises InnoMainImpl, restores the saved action sequence, opens a
 * session and records "app_start"; getOption and the sensitive-info methods depend on the option
 * it supplies. Page labels registered here are read back by ActivityLifeListener when it names
 * activities, and the duration and fragment methods pair a start call with a later end call keyed
 * by page name or fragment hash.
 */
package com.sylelix.innocommon.pb;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.sylelix.innocommon.constant.Constant;
import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.utils.AppInfomation;
import com.sylelix.innocommon.utils.ReflectUtil;
import com.sylelix.innocommon.utils.StrUtils;
import com.sylelix.innocommon.utils.Tools;
import com.sylelix.innocommon.utils.captcha.LogUtils;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings("unused")
public class InnoCommon {
    /**
     * sdk初始化方法
     *
     * @param context
     * @param appKey
     */
    public static void startInno(Context context, String appKey, String value, Option option) {
        InnoMainImpl.init(context);
        try {
            // The sequence counter survives restarts through shared preferences; an empty value
            // leaves Constant.ACTION_SEQ unchanged, and non-numeric text makes parseLong throw,
            // which is only printed.
            String seq = Tools.getSharedPreferencesData(context, "@_seq");
            if (!TextUtils.isEmpty(seq)) {
                Constant.ACTION_SEQ = Long.parseLong(seq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InnoMainImpl.startInno(context, appKey, option, value);
        Constant.SESSION_ID = Tools.getRandomString(32);
        Constant.currentStartTime = SystemClock.elapsedRealtime();

        // This second call runs after a fresh 32-character session id and start time have been
        // set, and before "app_start" is recorded.
        InnoMainImpl.startInno(context, appKey, option, value);
        InnoMainImpl.setAction("app_start", null);


        if (option != null) {
            // Without an option the debug flag keeps its previous value.
            Constant.showDebug = option.isShowDebug();
        }
    }

    public static void setActivityLifeCallbackListener(ActivityLifeCallbackListener activityLifeCallbackListener) {
        try {
            InnoMainImpl.setActivityLifeCallbackListener(activityLifeCallbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Option getOption() {
        return InnoMainImpl.getOption();
    }

    /**
     * 界面绑定中文名接口
     *
     * @param activity 界面
     * @param content   中文名称
     */
    public static void trackPage(Activity activity, String content) {
        String activityName = activity.getClass().getSimpleName();
        // Keyed by simple class name, so activities with the same simple name in different
        // packages share one label; a later call for the same class replaces the label.
        Constant.ALL_VIEW.put(activityName, content);
    }

    public static void trackFragmentPage(Fragment fragment, String content) {
        String fragmentName = fragment.getClass().getSimpleName();
        Constant.ALL_FRAGMENT_VIEW.put(fragmentName, content);
    }

    public static void trackFragmentPage(android.app.Fragment fragment, String content) {
        String fragmentName = fragment.getClass().getSimpleName();
        Constant.ALL_FRAGMENT_VIEW.put(fragmentName, content);
    }

    /**
     * 设置用户id接口
     *
     * @param uid
     */
    public static void login(String uid) {
        InnoMainImpl.setUserID(uid);
        WeakHashMap<String, String> maps = new WeakHashMap<>();
        maps.put("@_uid", AppInfomation.deviceInfo._member_id);
        InnoMainImpl.setAction("login", null);
    }

    public static void setOpenId(String oaId) {
        InnoMainImpl.setOpenId(oaId);
    }

    public static void setOaId(String oaId) {
        InnoMainImpl.setOaId(oaId);
    }

    public static void setDuration(String pageName, String name) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("@_event", pageName);
        map.put("@_duration", name);
        InnoMainImpl.setAction("duration", map);
    }

    /**
     * 上传公共参数
     */
    public static void setCommonReport(Map<String, String> map) {
        // The caller's map object itself is kept, so later changes to it show up in what is stored
        // here.
        Constant.commonData = map;
    }

    /**
     * 登出接口
     */
    public static void logout() {
        // An empty string, not null, marks the signed-out user before "logout" is recorded.
        InnoMainImpl.setUserID("");
        InnoMainImpl.setAction("logout", null);
    }

    /**
     * 记录时长
     */
    public static void duration_start(String pageName) {
        // A second start for the same page overwrites the first time.
        Constant.ALL_DURATION.put(pageName, new Date().getTime());
    }

    public static void duration_end(String pageName, Map<String, String> event) {
        try {
            // With no matching start, get returns null and unboxing throws, so the catch swallows
            // it and no duration is sent.
            long starttime = Constant.ALL_DURATION.get(pageName);
            // Removed before reporting, so a second end call for the same page reports nothing.
            // Example: start at 1000 ms and end at 4500 ms sends "3500" for that page.
            Constant.ALL_DURATION.remove(pageName);
            long endtime = System.currentTimeMillis();
            long dur = endtime - starttime;
            setDuration(pageName, String.valueOf(dur));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册接口
     *
     * @param uid
     */
    public static void register(String uid) {
        InnoMainImpl.setUserID(uid);
        WeakHashMap<String, String> maps = new WeakHashMap<>();
        maps.put("@_uid", AppInfomation.deviceInfo._member_id);
        InnoMainImpl.setAction("sign_up", null);
    }

    public static void share(String pageName, Map<String, String> map) {
        Map<String, String> m = new WeakHashMap<>();
        m.put("@_page_action", pageName);
        // Caller entries are copied after the page key, so a caller key "@_page_action" overrides
        // pageName.
        if (map != null && map.size() > 0) {
            m.putAll(map);
        }
        InnoMainImpl.setAction("share", m);
    }

    public static void http(Map<String, String> m) {
        InnoMainImpl.setAction("http_connection", m);
    }

    public static void pay(Map<String, String> m) {
        InnoMainImpl.setAction("pay", m);
    }

    public static void adver(Map<String, String> m) {
        InnoMainImpl.setAction("adver", m);
    }

    public static void setUserId(String uid) {
        InnoMainImpl.setUserID(uid);
    }

    public static void reportSensitiveInfo(String module, Map<String, String> info) {
        try {
            // Reports are dropped silently when no option exists or the option disables filter
            // refresh.
            if (InnoMainImpl.getOption() == null || !InnoMainImpl.getOption().isRefreshFilterConfig()) {
                return;
            }
            // Modules that StrUtils judges larger than the 1.8 limit are logged and dropped.
            if (StrUtils.isAdvanceSize(module, 1.8F)) {
                LogUtils.e("InnoCommon", "字符串大小超出");
                return;
            }
            InnoMainImpl.setFilterAction("sensitive", module, info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void uploadSensitiveInfo() {
        InnoMainImpl.uploadFilter();
    }

    public static void changeSensitiveUploadMode(boolean atTime) {
        Option option = InnoCommon.getOption();
        // There is no null check or try here, so if getOption() returns null this throws
        // NullPointerException to the caller.
        option.setFilterUploadAtTime(atTime);
    }


    /**
     * 上传自定义事件
     */
    public static void customEvent(String pageid, String pagename, Map<String, String> content) {
        InnoMainImpl.setcustom(pageid, pagename, content);
    }

    public static void clickEvent(String pageid, String pagename, Map<String, String> name) {
        InnoMainImpl.setClickcustom(pageid, pagename, name);
    }

    public static void showEvent(String pageid, String pagename, Map<String, String> name) {
        InnoMainImpl.setShowcustom(pageid, pagename, name);
    }

    public static void closeEvent(String pageid, String pagename, Map<String, String> name) {
        InnoMainImpl.setClosecustom(pageid, pagename, name);
    }

    /**
     * fragment相关的开启接口
     *
     * @param fragment
     */
    public static void onFragmentResume(Object fragment) {
        try {
            // Start times use elapsedRealtime, which wall-clock changes do not affect, and are
            // keyed by the fragment's hashCode, so the same instance must be passed to
            // onFragmentPause. The Object parameter accepts either Fragment class, with the host
            // activity found by reflection.
            InnoMainImpl.sAliveFragMapDuration.put(fragment.hashCode(), SystemClock.elapsedRealtime());
            Activity act = ReflectUtil.getActivityFromFragment(fragment);
            if (act != null) {
                InnoMainImpl.onFragmentResumeAction(act, fragment.getClass().getSimpleName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void onFragmentPause(Object fragment) {
        try {
            // A pause without a recorded resume is ignored.
            if (InnoMainImpl.sAliveFragMapDuration.get(fragment.hashCode()) == null) return;
            long sFragDurName = InnoMainImpl.sAliveFragMapDuration.get(fragment.hashCode());
            // Example: resumed at 10000 ms and paused at 12500 ms gives a duration of 2500.
            long duration = SystemClock.elapsedRealtime() - sFragDurName;
            // The entry is removed even when no host activity is found, in which case the duration
            // is discarded.
            InnoMainImpl.sAliveFragMapDuration.remove(fragment.hashCode());
            Activity act = ReflectUtil.getActivityFromFragment(fragment);
            if (act != null) {
                InnoMainImpl.onFragmentPauseAction(act, fragment.getClass().getSimpleName(), duration);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
