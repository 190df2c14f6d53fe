package com.norvarel.qukan.lib.statistic;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistic event. Its body (data) is the JSON that is posted: the params with cmd, action,
 * metric, logId, action_time and network_type; a stored event carries its row id as dbId.
 */
public class NewReportEvent {

    /**
     * 0 for an event built by make; a stored event carries its row id.
     */
    private final long dbId;
    private final int cmd;
    private final String logId;
    private final String versionName;
    private final String versionCode;
    private final long actionTime;
    private final String networkType;
    private final String data;

    public NewReportEvent(long dbId, int cmd, String logId, String versionName, String versionCode,
                          long actionTime, String networkType, String data) {
        this.dbId = dbId;
        this.cmd = cmd;
        this.logId = logId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.actionTime = actionTime;
        this.networkType = networkType;
        this.data = data;
    }

    /**
     * metric is put first, then action, then the fields in make(cmd, params), and each put
     * replaces a params value under the same key. For example, make(1, 2, 3, {"a": 1}) gives a
     * body with a, metric 3, action 2, cmd 1, logId, action_time and network_type.
     */
    public static NewReportEvent make(int cmd, int action, int metric, Map<String, Object> params) {
        // Copied so the caller's map is never changed; null params give an empty map.
        Map<String, Object> map = copy(params);
        map.put("metric", metric);
        return make(cmd, action, map);
    }

    public static NewReportEvent make(int cmd, int action, Map<String, Object> params) {
        Map<String, Object> map = copy(params);
        map.put("action", action);
        return make(cmd, map);
    }

    public static NewReportEvent make(int cmd, Map<String, Object> params) {
        String logId = StatisticIdGenerator.generateId();
        long actionTime = System.currentTimeMillis();
        // The network type is empty when App has no instance yet.
        String networkType = App.get() == null ? "" : NetworkUtil.getNetwork(App.get());
        // These fields are put after params are copied, so cmd, logId, action_time and
        // network_type take the place of params with the same names.
        JSONObject json = new JSONObject(copy(params));
        try {
            json.put("cmd", cmd).put("logId", logId).put("action_time", actionTime).put("network_type", networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dbId 0 marks an event that has not been stored yet; the version and network strings pass
        // through StatisticsUtil.setNotNull.
        return new NewReportEvent(0, cmd, logId, StatisticsUtil.setNotNull(StatisticsUtil.getGlobalVersionName()),
                StatisticsUtil.setNotNull(StatisticsUtil.getGlobalVersionCode()), actionTime,
                StatisticsUtil.setNotNull(networkType), json.toString());
    }

    private static Map<String, Object> copy(Map<String, Object> params) {
        return params == null ? new HashMap<String, Object>() : new HashMap<>(params);
    }

    /**
     * For events built by make, the body holds no dbId and no version strings.
     */
    public String toJson() {
        return data;
    }

    public long getDbId() {
        return dbId;
    }

    public int getCmd() {
        return cmd;
    }

    public String getLogId() {
        return logId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public long getActionTime() {
        return actionTime;
    }

    public String getNetworkType() {
        return networkType;
    }
}
