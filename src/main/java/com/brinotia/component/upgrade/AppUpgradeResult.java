package com.brinotia.component.upgrade;

/**
 * The server's answer to the upgrade check: whether there is a newer version, whether it is
 * forced, and what it is.
 */
public class AppUpgradeResult {
    /**
     * Set only by deserialization, since there are no setters; absent fields stay false.
     */
    private boolean update;
    private boolean force;
    public UpgradeInfo upgradeInfo;

    public boolean isUpdate() {
        return update;
    }

    public boolean isForce() {
        return force;
    }

    /**
     * Filled from the same JSON; its fields are read directly.
     */
    public static class UpgradeInfo {
        public String version;
        public String downloadUrl;
        /** Lines separated by '|'. */
        public String updateMessage;
        public long fileSize;
    }
}
