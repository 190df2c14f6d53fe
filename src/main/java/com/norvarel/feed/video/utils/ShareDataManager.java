/*
 * Key/object store shared across the process behind a lazily created singleton; getInstance uses
 * double-checked locking so that only the first call creates the instance. put ignores empty keys
 * and null values. As a result, getShareData returns null both for a missing entry and for an
 * empty key.
 */
package com.norvarel.feed.video.utils;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 共享数据的单例缓存
 */
public class ShareDataManager {

    private HashMap<String, Object> shareData = new HashMap<>();
    private static ShareDataManager shareDataManager;

    private ShareDataManager() {
    }

    public static ShareDataManager getInstance() {
        if (shareDataManager == null) {
            synchronized (ShareDataManager.class) {
                if (shareDataManager == null) {
                    shareDataManager = new ShareDataManager();
                }
            }
        }
        return shareDataManager;
    }

    public void putShareData(String key, Object data) {
        if (!TextUtils.isEmpty(key) && data != null) {
            shareData.put(key, data);
        }
    }

    public Object getShareData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return shareData.get(key);
    }

    public void clearKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            shareData.remove(key);
        }
    }
}
