/*
 * Declares a feature-flag store: init loads values, typed getters look up a key with an optional
 * default, and onDestroy releases loaded state.
 */
package com.norvarel.feed.video.featureConfig.api;

public interface IFeatureConfig {
    void init();

    boolean getFeatureConfigBoolean(String key);

    boolean getFeatureConfigBoolean(String key, boolean defaultValue);

    int getFeatureConfigInt(String key);

    int getFeatureConfigInt(String key, int defaultValue);

    String getFeatureConfigString(String key);

    String getFeatureConfigString(String key, String defaultValue);

    void onDestroy();
}
