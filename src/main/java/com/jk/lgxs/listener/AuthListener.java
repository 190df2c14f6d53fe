package com.jk.lgxs.listener;

import com.jk.lgxs.PlatformType;

import java.util.Map;

/**
 * The answer to a login; on WeChat's success the data holds its "code".
 */
public interface AuthListener {
    void onComplete(PlatformType type, Map<String, String> data);

    /**
     * Also called with "<type> not support" when the platform has no handler.
     */
    void onError(PlatformType type, String msg);

    void onCancel(PlatformType type);

    void onRefused(PlatformType type);
}
