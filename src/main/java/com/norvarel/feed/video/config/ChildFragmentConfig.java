/*
 * Holds a padding int array that only the nested Builder sets; FeedConfig.getChildFragmentPadding
 * finds an instance by tab id and returns this array as stored.
 */
package com.norvarel.feed.video.config;

public class ChildFragmentConfig {

    private int[] mPadding;

    public int[] getPadding() {
        return mPadding;
    }

    public static class Builder {

        private int[] sPadding;

        public Builder setPadding(int[] padding) {
            sPadding = padding;
            return this;
        }

        public ChildFragmentConfig createConfig() {
            ChildFragmentConfig childFragmentConfig = new ChildFragmentConfig();
            childFragmentConfig.mPadding = sPadding;
            return childFragmentConfig;
        }
    }
}
