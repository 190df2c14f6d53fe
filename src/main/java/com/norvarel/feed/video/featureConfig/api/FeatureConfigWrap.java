/*
 * Exposes one FeatureConfigManager through a single instance and turns its string values into
 * booleans, ints or strings. A default is returned when no manager exists, when the value is
 * empty, or when the value cannot be parsed.
 */
package com.norvarel.feed.video.featureConfig.api;

import android.text.TextUtils;

public class FeatureConfigWrap implements IFeatureConfig {

    private FeatureConfigManager mConfigManager;

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first loads this class.
     */
    private static class SingletonHolder {
        private final static FeatureConfigWrap instance = new FeatureConfigWrap();
    }

    public static FeatureConfigWrap getInstance() {
        return FeatureConfigWrap.SingletonHolder.instance;
    }

    private FeatureConfigWrap() {
        mConfigManager = new FeatureConfigManager();
    }

    @Override
    public void init() {
        if (mConfigManager != null) {
            mConfigManager.init();
        }
    }

    @Override
    public boolean getFeatureConfigBoolean(String key) {
        return getFeatureConfigBoolean(key, false);
    }

    @Override
    public boolean getFeatureConfigBoolean(String key, boolean defaultValue) {
        final String result = mConfigManager == null ? null : mConfigManager.getFeaturesItem(key);
        if (!TextUtils.isEmpty(result)) {
            try {
                // parseBoolean does not throw; "TRUE" gives true, but "1" gives false rather than
                // the default.
                return Boolean.parseBoolean(result);
            } catch (Throwable e) {

            }
        }
        return defaultValue;
    }

    @Override
    public int getFeatureConfigInt(String key) {
        return getFeatureConfigInt(key, 0);
    }

    @Override
    public int getFeatureConfigInt(String key, int defaultValue) {
        final String result = mConfigManager == null ? null : mConfigManager.getFeaturesItem(key);
        if (!TextUtils.isEmpty(key)) {
            try {
                // "42" gives 42; "4.2" or a null value makes parseInt throw NumberFormatException,
                // which is caught, so the default is returned.
                return Integer.parseInt(result);
            } catch (Throwable e) {

            }
        }
        return defaultValue;
    }

    @Override
    public String getFeatureConfigString(String key) {
        return getFeatureConfigString(key, "");
    }

    @Override
    public String getFeatureConfigString(String key, String defaultValue) {
        final String result = mConfigManager == null ? null : mConfigManager.getFeaturesItem(key);
        // An empty stored value counts as missing, so "" returns defaultValue.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return defaultValue;
    }

    @Override
    public void onDestroy() {
        if (mConfigManager != null) {
            // Afterwards every getter returns its default until init loads values again.
            mConfigManager.release();
        }
    }
}
