/*
 * Describes one feed pager tab: an id plus selected, unselected and indicator colours and a
 * white-background flag, all held in public fields filled by Builder.createConfig. The static
 * predicates compare a tab id against the three tab constants.
 */
package com.norvarel.feed.video.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PagerTabConfig {

    public static final int PAGER_TAB_FEED_RECOMMEND = 101000;

    public static final int PAGER_TAB_FEED_ORIGINAL = 101001;

    public static final int PAGER_TAB_FEED_COLLECTION = 101002;

    /**
     * 资讯页页面标签
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PagerTabId {
    }

    /**
     * 频道id
     */
    public int mPagerTabId;

    /**
     * 频道选中颜色
     */
    public int mSelectedColor;

    /**
     * 频道未选中颜色
     */
    public int mUnSelectedColor;

    /**
     * 频道指示条颜色
     */
    public int mIndicatorColors;

    /**
     * 频道背景色
     */
    public boolean mWhiteBackground;

    /**
     * Plain equality, so any other int, including 0, is not the recommend tab.
     */
    public static boolean isRecommendTab(@PagerTabId int tabId) {
        return tabId == PAGER_TAB_FEED_RECOMMEND;
    }

    public static boolean isOriginalTab(@PagerTabId int tabId) {
        return tabId == PAGER_TAB_FEED_ORIGINAL;
    }

    public static boolean isCollectionTab(@PagerTabId int tabId) {
        return tabId == PAGER_TAB_FEED_COLLECTION;
    }

    public static class Builder {

        private int pagerTabId;
        private int selectedColor;
        private int unSelectedColor;
        private int indicatorColors;
        private boolean whiteBackground;

        /**
         * The tab id is required at construction; unset colours stay 0 and whiteBackground stays
         * false.
         */
        public Builder(@PagerTabId int pagerTabId) {
            this.pagerTabId = pagerTabId;
        }

        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Builder setUnSelectedColor(int color) {
            unSelectedColor = color;
            return this;
        }

        public Builder setIndicatorColors(int colors) {
            indicatorColors = colors;
            return this;
        }

        public Builder setWhiteBackground(boolean whiteBackground) {
            this.whiteBackground = whiteBackground;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new instance, so one builder can
         * produce several configs, and later setter calls do not change configs already created.
         */
        public PagerTabConfig createConfig() {
            PagerTabConfig pagerTabConfig = new PagerTabConfig();
            pagerTabConfig.mPagerTabId = pagerTabId;
            pagerTabConfig.mSelectedColor = selectedColor;
            pagerTabConfig.mUnSelectedColor = unSelectedColor;
            pagerTabConfig.mIndicatorColors = indicatorColors;
            pagerTabConfig.mWhiteBackground = whiteBackground;
            return pagerTabConfig;
        }
    }
}
