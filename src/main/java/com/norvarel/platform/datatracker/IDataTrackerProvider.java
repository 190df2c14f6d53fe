package com.norvarel.platform.datatracker;

import java.util.Map;

/**
 * What the host gives DataTracker, registered with QKServiceManager.
 */
public interface IDataTrackerProvider {

    long getGlobalTimestamp();

    IStrategy getTrackerStrategy();

    void postString(String url, Map<String, String> params, String jsonString, HttpRequestCallback callback);

    String getAppName();

    String getCmdServerAddress();

    String getCmdTopic();

    String getDefaultTopic();

    String getInnoServerAddress();

    String getInnoTopic();

    String getMemberId();

    /**
     * DataTracker posts every batch here; it does not use the cmd or inno addresses.
     */
    String getServerAddress();

    String getVestName();

    boolean isDebugMode();
}
