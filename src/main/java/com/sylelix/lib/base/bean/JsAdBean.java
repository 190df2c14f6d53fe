package com.sylelix.lib.base.bean;

/**
 * The H5 page's playAd call: the ad position and type, the JS callback and whether the reward is
 * doubled.
 */
public class JsAdBean {
    public String adPositionId;
    public String adType;
    public String callback;
    /**
     * Stays false when the page's call leaves it out.
     */
    public boolean isDouble;
}
