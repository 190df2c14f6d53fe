package com.elvenor.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the CPC ad SDK's loaded ad, which a feed item holds when it is an ad: it binds
 * itself into a container, or plays as a reward video.
 */
public interface IMultiAdObject {

    interface ADEventListener {
        void onAdFailed(String msg);

        void onADExposed();

        void onAdClick();
    }

    ICliBundle convert2ICliBundle();

    void showRewardVideo(Activity activity);

    void bindView(ViewGroup container, ADEventListener listener);
}
