package com.sylelix.innocommon.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Map;

/**
 * The device and user that every upload names in its common block.
 */
public class DeviceInfo {
    public String _ch;
    public String _member_id;
    public String _openId;
    private String cid;
    private final String sv = Build.VERSION.RELEASE;
    private final String value;
    /**
     * cp must be set before EventUtil.getCommon runs, because that method iterates it without a
     * null check.
     */
    private Map<String, Object> cp;

    public DeviceInfo(Context context) {
        // ANDROID_ID is read once, and getValue returns this copy from then on.
        value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSv() {
        return sv;
    }

    public String getValue() {
        return value;
    }

    public Map<String, Object> getCp() {
        return cp;
    }

    public void setCp(Map<String, Object> cp) {
        this.cp = cp;
    }
}
