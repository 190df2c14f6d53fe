/*
 * Rewrites the parts of a text that match configurable regex rules and reports which rule types
 * changed something. A lazily created singleton schedules a Timer that fetches the rule list from
 * the server right away and then at the configured refresh interval. Each non-empty response is
 * cached in memory and in SharedPreferences. filterString reads the rules through getFilterConfig,
 * which falls back to the stored copy and then to the built-in rule set while nothing is held in
 * memory.
 */
package com.sylelix.innocommon.filter;

import android.text.TextUtils;
import android.util.Pair;

import com.sylelix.innocommon.bean.FilterConfigBean;
import com.sylelix.innocommon.http.HttpConnection;
import com.sylelix.innocommon.http.HttpService;
import com.sylelix.innocommon.http.callback.IHttpCallback;
import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.utils.ServiceAddress;
import com.sylelix.innocommon.utils.Tools;
import com.sylelix.innocommon.utils.captcha.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterManager {
    private static final String FILTER_CONFIG = "FILTER_CONFIG";
    private static volatile FilterManager INSTANCE;
    /**
     * Built-in rule set used when SharedPreferences holds none. It has six rules, each with a type
     * code, a filter regex and ordered replace pairs that map letters to * and digits to #. Types
     * 4 and 5 only replace digits.
     */
    private String reget_str = "[\n" +
            "    {\n" +
            "        \"type\":\"1\",\n" +
            "        \"filter\":\"[1-9]\\\\d{5}(18|19|([23]\\\\d))\\\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\\\d{3}[0-9Xx]\",\n" +
            "        \"replace\":[\n" +
            "            {\n" +
            "                \"from\":\"[A-Za-z]\",\n" +
            "                \"to\":\"*\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"from\":\"\\\\d\",\n" +
            "                \"to\":\"#\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"type\":\"2\",\n" +
            "        \"filter\":\"((https?|ftp|file)://)[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]\",\n" +
            "        \"replace\":[\n" +
            "            {\n" +
            "                \"from\":\"[A-Za-z]\",\n" +
            "                \"to\":\"*\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"from\":\"[0-9]\",\n" +
            "                \"to\":\"#\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"type\":\"3\",\n" +
            "        \"filter\":\"\\\\w+([-+.]\\\\w+)*@\\\\w+([-.]\\\\w+)*\\\\.\\\\w+([-.]\\\\w+)*\",\n" +
            "        \"replace\":[\n" +
            "            {\n" +
            "                \"from\":\"[A-Za-z]\",\n" +
            "                \"to\":\"*\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"from\":\"[0-9]\",\n" +
            "                \"to\":\"#\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"type\":\"4\",\n" +
            "        \"filter\":\"((\\\\d{3,4}-)|(\\\\(\\\\d{3,4}\\\\) *))\\\\d{3,8}\",\n" +
            "        \"replace\":[\n" +
            "            {\n" +
            "                \"from\":\"\\\\d\",\n" +
            "                \"to\":\"#\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"type\":\"5\",\n" +
            "        \"filter\":\"((.{1,10}?)[省市县区镇乡村弄号楼路道]){2,}\",\n" +
            "        \"replace\":[\n" +
            "            {\n" +
            "                \"from\":\"\\\\d\",\n" +
            "                \"to\":\"#\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"type\":\"8\",\n" +
            "        \"filter\":\"([0-9a-zA-Z]{0,}\\\\d[a-zA-Z][0-9a-zA-Z]{4,})|([0-9a-zA-Z]{1,}\\\\d[a-zA-Z][0-9a-zA-Z]{3,})|([0-9a-zA-Z]{2,}\\\\d[a-zA-Z][0-9a-zA-Z]{2,})|([0-9a-zA-Z]{3,}\\\\d[a-zA-Z][0-9a-zA-Z]{1,})|([0-9a-zA-Z]{4,}\\\\d[a-zA-Z][0-9a-zA-Z]{0,})|([0-9a-zA-Z]{0,}[a-zA-Z]\\\\d[0-9a-zA-Z]{4,})|([0-9a-zA-Z]{1,}[a-zA-Z]\\\\d[0-9a-zA-Z]{3,})|([0-9a-zA-Z]{2,}[a-zA-Z]\\\\d[0-9a-zA-Z]{2,})|([0-9a-zA-Z]{3,}[a-zA-Z]\\\\d[0-9a-zA-Z]{1,})|([0-9a-zA-Z]{4,}[a-zA-Z]\\\\d[0-9a-zA-Z]{0,})\",\n" +
            "        \"replace\":[\n" +
            "            {\n" +
            "                \"from\":\"[A-Za-z]\",\n" +
            "                \"to\":\"*\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"from\":\"\\\\d\",\n" +
            "                \"to\":\"#\"\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "]";
    /**
     * Parsed rules in use; null until they are loaded from storage or replaced by a network fetch,
     * which swaps in a whole new list.
     */
    private ArrayList<FilterConfigBean> filterConfigBeans;
    private Timer timer;
    private HttpService httpService;

    /**
     * Construction starts the refresh schedule, so the first init or getInstance call also
     * triggers the first network fetch.
     */
    private FilterManager() {
        startTimeTask();


    }

    private void startTimeTask() {
        try {
            if (timer == null) {
                timer = new Timer();
            }

            // A delay of 0 runs the first fetch at once on the Timer's own thread. The period is
            // read from the option at scheduling time. A non-positive period makes schedule throw,
            // which is only printed, so no refresh then takes place.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    fetchFilterConfigFromNet();
                }
            }, 0, InnoMainImpl.getOption().getRefreshInterval());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 从后台获取过滤规则
     */
    private void fetchFilterConfigFromNet() {
        try {
            if (httpService == null) {
                httpService = HttpConnection.getInstanse().getHttpService(ServiceAddress.autoFetchInfo,
                        "GET", "", null);
            }
            // The GET service built above is created on the first fetch and reused afterwards.
            // Only success changes state; fail and error keep the previous rules in memory and in
            // storage.
            httpService.Syncexcute(new IHttpCallback() {
                @Override
                public void success(Object success) {
                    try {
                        String configStr = (String) success;
                        LogUtils.e("FilterManager", configStr);
                        // An empty body keeps the current rules. A non-empty body replaces them
                        // with whatever paseConfig could read, and the raw text is stored so that
                        // fetchFilterConfigFromSp can parse it again when memory holds no rules.
                        if (!TextUtils.isEmpty(configStr)) {
                            filterConfigBeans = paseConfig(configStr);
                            Tools.setSharedPreferencesData(InnoMainImpl.getContext(), FILTER_CONFIG, configStr);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(Object fail) {
                }

                @Override
                public void error(Object error) {
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON array of rule objects into beans. A missing type or filter, or an entry that is
     * not an object, ends the parse and returns the rules read so far. A bad replace array is
     * caught per rule: that rule is still added, without setReplace being called.
     */
    private ArrayList<FilterConfigBean> paseConfig(String configStr) {
        ArrayList<FilterConfigBean> filterConfigBeanArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(configStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                FilterConfigBean filterConfigBean = new FilterConfigBean();
                JSONObject object = (JSONObject) jsonArray.get(i);
                String type = object.getString("type");
                String filter = object.getString("filter");
                filterConfigBean.setType(type);
                filterConfigBean.setFilter(filter);
                try {
                    ArrayList<FilterConfigBean.ReplaceConfigBean> replace = new ArrayList<>();
                    JSONArray replaceJsonArray = object.getJSONArray("replace");
                    for (int j = 0; j < replaceJsonArray.length(); j++) {
                        FilterConfigBean.ReplaceConfigBean replaceConfigBean = new FilterConfigBean.ReplaceConfigBean();
                        JSONObject replaceJSONObject = (JSONObject) replaceJsonArray.get(j);
                        String from = replaceJSONObject.getString("from");
                        String to = replaceJSONObject.getString("to");
                        replaceConfigBean.setFrom(from);
                        replaceConfigBean.setTo(to);
                        replace.add(replaceConfigBean);
                    }
                    filterConfigBean.setReplace(replace);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                filterConfigBeanArrayList.add(filterConfigBean);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return filterConfigBeanArrayList;
    }


    /**
     * 初始化单例
     */
    public static FilterManager init() {
        // Double-checked locking on the volatile INSTANCE yields one instance, and so one Timer,
        // even when threads race on first use.
        if (INSTANCE == null) {
            synchronized ((FilterManager.class)) {
                if (INSTANCE == null) {
                    INSTANCE = new FilterManager();

                }
            }
        }

        return INSTANCE;
    }

    public static FilterManager getInstance() {
        return init();
    }

    /**
     * Prefers the last fetched JSON and otherwise parses reget_str. It returns null only if an
     * exception escapes, and filterString treats null as having no rules.
     */
    private ArrayList<FilterConfigBean> fetchFilterConfigFromSp() {
        try {
            String filterConfig = Tools.getSharedPreferencesData(InnoMainImpl.getContext(), FILTER_CONFIG);
            if (!TextUtils.isEmpty(filterConfig))
                return paseConfig(filterConfig);
            else
                return paseConfig(reget_str);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first callers read storage only once; once a list is set,
     * even an empty one, storage is not read again.
     */
    private synchronized ArrayList<FilterConfigBean> getFilterConfig() {
        if (filterConfigBeans == null) {
            filterConfigBeans = fetchFilterConfigFromSp();
        }
        return filterConfigBeans;
    }

    /**
     * Returns a pair of the rewritten text and a comma-separated list, in rule order, of the rule
     * types that changed something, or an empty string when none did. With no rules the text comes
     * back unchanged.
     */
    public Pair<String, String> filterString(String text) {
        Pair<String, String> pair;
        String replace = "";
        StringBuilder sb = null;
        try {
            ArrayList<FilterConfigBean> filterConfigBeans = getFilterConfig();
            if (filterConfigBeans == null || filterConfigBeans.size() <= 0) {
                return new Pair<>(text, "");
            }
            // Rules run in list order on the text as already rewritten by earlier rules, so masks
            // written by an earlier rule can stop a later rule from matching.
            if (!TextUtils.isEmpty(text)) {
                for (FilterConfigBean filterConfigBean : filterConfigBeans) {
                    boolean problem = false;//当前规则是否替换过内容
                    String filterStr = filterConfigBean.getFilter();
                    if (TextUtils.isEmpty(filterStr)) {
                        continue;
                    }
                    // The pattern is compiled on every call. An invalid regex throws, the outer
                    // catch prints it, and the rules after it are skipped, but the text rewritten
                    // so far is still returned.
                    Pattern pattern = Pattern.compile(filterStr);
                    // The matcher keeps scanning the string it was created with, so reassigning
                    // text below does not change which matches this rule finds.
                    Matcher matcher = pattern.matcher(text);
                    while (matcher.find()) {
                        ArrayList<FilterConfigBean.ReplaceConfigBean> replaces = filterConfigBean.getReplace();
                        String match = matcher.group();
                        String replaced = match;
                        if (replaces != null && replaces.size() > 0) {

                            // Each from is a regex applied with replaceAll in turn, so later pairs
                            // see the output of earlier ones; a to made only of digits is turned
                            // into *.
                            for (FilterConfigBean.ReplaceConfigBean replaceConfigBean2 : replaces) {
                                if (!TextUtils.isEmpty(replaceConfigBean2.getFrom())) {
                                    String to_str = replaceConfigBean2.getTo();
                                    if (TextUtils.isDigitsOnly(to_str)) {
                                        to_str = "*";
                                    }
                                    replaced = replaced.replaceAll(replaceConfigBean2.getFrom(), to_str);
                                }
                            }
                        }
                        // A match that the replacements leave unchanged, such as one from a rule
                        // without replace pairs, neither edits the text nor records the rule type.
                        if (match.equals(replaced)) {
                            continue;
                        }
                        problem = true;
                        text = text.replace(match, replaced);
                    }

                    if (problem) {
                        if (sb == null) {
                            sb = new StringBuilder();
                        } else {
                            sb.append(",");
                        }
                        sb.append(filterConfigBean.getType());
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If an exception stopped processing, the pair still holds the text as far as it was
        // rewritten and the types recorded up to that point.
        pair = new Pair<>(text, sb != null ? sb.toString() : replace);
        return pair;


    }
}
