/*
 * Describes one analytics event and serialises it into the JSON object that is reported. Callers
 * fill it through the chained Bulder and bulid(), then set the action sequence and session id with
 * their own setters before calling toJsonObject, because the builder has no fields for those two.
 * Serialisation also reads the shared current and previous page from Constant. In debug mode it
 * logs each event and shows custom events as a toast.
 */
package com.sylelix.innocommon.bean;

import android.text.TextUtils;
import android.widget.Toast;

import com.sylelix.innocommon.constant.Constant;
import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.utils.MainExecutor;
import com.sylelix.innocommon.utils.captcha.LogUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TrackerInfo {
    private String type;//事件类型
    private String ts;//时间戳
    private String page;//当前页面
    private String page_depth;//页面层级
    private String page_seq;//页面序列号
    private String duration;//停留时长
    private String category;//事件分类
    private String action_seq;//操作序列号
    private String session_id;
    private String page_action;//页面操作类型
    /**
     * Kept for callers through getFilter but never written into the JSON.
     */
    private String filter;//过滤器id
    private String is_fragment_page;//是否是页面内部
    private String fragment_page;
    private Map<String, String> extraMap;//自定义参数


    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("@_type", type);
            }
            if (!TextUtils.isEmpty(ts)) {
                jsonObject.put("@_ts", ts);
            }
            if (!TextUtils.isEmpty(page)) {
                jsonObject.put("@_page", page);
            }
            if (!TextUtils.isEmpty(page_depth)) {
                jsonObject.put("@_page_depth", page_depth);
            }
            if (!TextUtils.isEmpty(page_seq)) {
                jsonObject.put("@_page_seq", page_seq);
            }
            if (!TextUtils.isEmpty(duration)) {
                jsonObject.put("@_duration", duration);
            }
            if (!TextUtils.isEmpty(category)) {
                jsonObject.put("@_category", category);
            }
            if (!TextUtils.isEmpty(page_action)) {
                jsonObject.put("@_page_action", page_action);
            }
            if (!TextUtils.isEmpty(is_fragment_page)) {
                jsonObject.put("@_is_fragment_page", is_fragment_page);
            }
            if (!TextUtils.isEmpty(fragment_page)) {
                jsonObject.put("@_fragment_page", fragment_page);
            }

            // Page show and hide events get no @_page_name; every other type, including a null
            // type, gets Constant.currentPage, or an empty string when that is empty.
            if (!"page_show".equals(type)
                    && !"page_hide".equals(type)) {

                if (!TextUtils.isEmpty(Constant.currentPage)) {
                    jsonObject.put("@_page_name", Constant.currentPage);
                } else {
                    jsonObject.put("@_page_name", "");
                }
            }
            // @_pre_page is written for every type except page_hide, so page_show events carry it
            // too.
            if (!"page_hide".equals(type)) {
                if (!TextUtils.isEmpty(Constant.prvePage)) {
                    jsonObject.put("@_pre_page", Constant.prvePage);
                } else {
                    jsonObject.put("@_pre_page", "");
                }
            }
            // Both values are put unconditionally, so they are whatever setAction_seq and
            // setSession_id stored before this call.
            jsonObject.put("@_seq", action_seq);
            jsonObject.put("@_session_id", session_id);
            // Extra parameters are merged last, and JSONObject.put overwrites an existing key. On
            // a non-custom event, a key such as @_page in extraMap therefore replaces the value
            // set above.
            if (extraMap != null && extraMap.size() > 0) {


                boolean isPut = true;
                if ("custom".equals(type)) {
//自定义事件的参数中有以@_开头的公有键时，不添加自定义参数

                    Iterator<String> iterator = extraMap.keySet().iterator();

                    // The scan stops at the first @_ key. One such key drops every extra parameter
                    // of the event, not only the clashing one.
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.startsWith("@_")) {
                            isPut = false;
                            break;
                        } else {
                            isPut = true;
                        }
                    }
                }
                if (isPut) {
                    Iterator<String> iterator = extraMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        jsonObject.put(key, extraMap.get(key));
                    }
                }
            }
            String strInfo = jsonObject.toString();

            // The type is read back from the built JSON, so on a non-custom event an extraMap
            // entry @_type can decide whether the toast appears.
            if ("custom".equals(jsonObject.get("@_type"))) {
                if (Constant.showDebug) {
                    showDebugTrackerInfo(strInfo);
                }
            }

            // Every serialised event is logged in debug mode; custom events get this log in
            // addition to their toast.
            if (Constant.showDebug) {
                LogUtils.e("inno_report", strInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * 在屏幕上以toast显示事件埋点信息
     */
    private void showDebugTrackerInfo(final String jsonStr) {
        // A Toast needs a Looper thread, so the text is posted through MainExecutor instead of
        // being shown on the caller's thread.
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InnoMainImpl.getContext(), jsonStr, Toast.LENGTH_LONG).show();
            }
        });

    }

    public TrackerInfo() {
    }

    /**
     * Copies every builder field; action_seq and session_id are left unset because the builder
     * lacks them. extraMap is shared by reference, so changes made to the map later show up in the
     * JSON.
     */
    public TrackerInfo(Bulder bulder) {
        this.type = bulder.type;
        this.ts = bulder.ts;
        this.page = bulder.page;
        this.page_depth = bulder.page_depth;
        this.page_seq = bulder.page_seq;
        this.duration = bulder.duration;
        this.category = bulder.category;
        this.extraMap = bulder.extraMap;
        this.page_action = bulder.page_action;
        this.filter = bulder.filter;
        this.is_fragment_page = bulder.is_fragment_page;
        this.fragment_page = bulder.fragment_page;
    }


    public void setAction_seq(String action_seq) {
        this.action_seq = action_seq;
    }


    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getFilter() {
        return filter;
    }

    public String getType() {
        return type;
    }

    /**
     * Each chained setter returns the builder itself; fields left unset stay null and toJsonObject
     * leaves them out of the JSON.
     */
    public static class Bulder {
        private String type;
        private String ts;
        private String page;
        private String page_depth;
        private String page_seq;
        private String duration;
        private String category;
        private Map<String, String> extraMap;
        private String page_action;
        private String filter;
        private String is_fragment_page;
        private String fragment_page;

        public void Bulder() {

        }

        public Bulder setType(String type) {
            this.type = type;
            return this;
        }

        public Bulder setTs(String ts) {
            this.ts = ts;
            return this;
        }

        public Bulder setPage(String page) {
            this.page = page;
            return this;
        }

        public Bulder setPage_depth(String page_depth) {
            this.page_depth = page_depth;
            return this;
        }

        public Bulder setPage_seq(String page_seq) {
            this.page_seq = page_seq;
            return this;
        }

        public Bulder setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public Bulder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Bulder setExtraMap(Map<String, String> extraMap) {
            this.extraMap = extraMap;
            return this;
        }

        public Bulder setPage_action(String page_action) {
            this.page_action = page_action;
            return this;
        }

        public Bulder setFilter(String filter) {
            this.filter = filter;
            return this;
        }

        public Bulder setIs_fragment_page(String is_fragment_page) {
            this.is_fragment_page = is_fragment_page;
            return this;
        }

        public Bulder setFragment_page(String fragment_page) {
            this.fragment_page = fragment_page;
            return this;
        }

        /**
         * Each call makes a new TrackerInfo from the builder's current values, so one builder can
         * produce several events.
         */
        public TrackerInfo bulid() {
            return new TrackerInfo(this);
        }
    }
}
