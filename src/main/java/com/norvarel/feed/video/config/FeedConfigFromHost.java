/*
 * Wraps a SparseArray that maps tab ids to ChildFragmentConfig; Builder creates it, and FeedConfig
 * obtains it through getConfigFromHost.
 */
package com.norvarel.feed.video.config;

import android.util.SparseArray;

public class FeedConfigFromHost {

    /**
     * Stays null unless Builder was given an array, and FeedConfig then returns null padding for
     * every tab.
     */
    private SparseArray<ChildFragmentConfig> mChildFragmentConfigArray = null;

    public SparseArray<ChildFragmentConfig> getChildFragmentConfigArray() {
        return mChildFragmentConfigArray;
    }

    public static class Builder {
        private SparseArray<ChildFragmentConfig> sChildFragmentConfigArray;

        public Builder setChildFragmentConfigArray(SparseArray<ChildFragmentConfig> childFragmentConfigArray) {
            sChildFragmentConfigArray = childFragmentConfigArray;
            return this;
        }

        public FeedConfigFromHost createConfig() {
            FeedConfigFromHost feedConfigFromHost = new FeedConfigFromHost();
            feedConfigFromHost.mChildFragmentConfigArray = sChildFragmentConfigArray;
            return feedConfigFromHost;
        }
    }
}
