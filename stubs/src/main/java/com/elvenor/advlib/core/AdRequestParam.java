package com.elvenor.advlib.core;

import android.os.Bundle;
import android.view.ViewGroup;

/** Stand-in for the CPC ad SDK's request parameters: the slot, the ad type and the listeners. */
public class AdRequestParam {
    String adslotID;
    int adType;
    ADLoadListener loadListener;
    ADRewardVideoListener rewardVideoListener;
    Bundle extraBundle;

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onSkippedVideo(Bundle bundle);

        void onReward(Bundle bundle);

        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public void setExtraBundle(Bundle bundle) {
        extraBundle = bundle;
    }

    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String id) {
            param.adslotID = id;
            return this;
        }

        public Builder gdtAppID(String id) {
            return this;
        }

        public Builder adType(int type) {
            param.adType = type;
            return this;
        }

        public Builder expectedPicSize(int width, int height) {
            return this;
        }

        public Builder adViewContainer(ViewGroup container) {
            return this;
        }

        public Builder bannerSize(int width, int height) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.loadListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            param.rewardVideoListener = listener;
            return this;
        }

        public Builder extraBundle(Bundle bundle) {
            param.extraBundle = bundle;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }
}
