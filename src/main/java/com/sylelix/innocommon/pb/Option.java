package com.sylelix.innocommon.pb;

/**
 * Start-up settings of the SDK. address is where events go and filter rules come from (see
 * ServiceAddress); interval is the seconds between uploads, 3 at least.
 */
public class Option {
    /**
     * Seconds. EventUtil multiplies this by 1000 for its flush delay, so the default 10 waits
     * 10000 ms.
     */
    private int interval = 10;
    private boolean debug;
    private boolean showDebug;
    private String address;
    private String channel;
    private String openId;
    private String oaid;
    private boolean refreshFilterConfig;
    /**
     * Milliseconds: 60 * 60 * 1000 = 3600000, which is one hour.
     */
    private long refreshInterval = 60 * 60 * 1000;
    /**
     * When true, each filter event sends the filter queue right away instead of leaving it to
     * wait.
     */
    private boolean filterUploadAtTime;
    private int report;
    private boolean upTouch;
    private boolean upGyro;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowDebug() {
        return showDebug;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOaid() {
        return oaid;
    }

    public boolean isRefreshFilterConfig() {
        return refreshFilterConfig;
    }

    public void setRefreshFilterConfig(boolean refreshFilterConfig) {
        this.refreshFilterConfig = refreshFilterConfig;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public boolean isFilterUploadAtTime() {
        return filterUploadAtTime;
    }

    public void setFilterUploadAtTime(boolean filterUploadAtTime) {
        this.filterUploadAtTime = filterUploadAtTime;
    }

    public int getReport() {
        return report;
    }

    public boolean isUpTouch() {
        return upTouch;
    }

    public boolean isUpGyro() {
        return upGyro;
    }
}
