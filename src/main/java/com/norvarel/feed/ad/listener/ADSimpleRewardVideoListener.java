/*
 * Reward-video listener whose seven callbacks all have empty bodies; each receives a Bundle but
 * ignores it, so a subclass can override only the events it needs.
 */
package com.norvarel.feed.ad.listener;

import android.os.Bundle;

import com.elvenor.advlib.core.AdRequestParam;

public class ADSimpleRewardVideoListener implements AdRequestParam.ADRewardVideoListener {
    @Override
    public void onAdShow(Bundle bundle) {

    }

    @Override
    public void onAdClose(Bundle bundle) {

    }

    @Override
    public void onAdClick(Bundle bundle) {

    }

    @Override
    public void onVideoComplete(Bundle bundle) {

    }

    @Override
    public void onSkippedVideo(Bundle bundle) {

    }

    @Override
    public void onReward(Bundle bundle) {

    }

    @Override
    public void onVideoError(Bundle bundle) {

    }
}
