/*
 * No-op AdListener adapter so callers override only the callbacks they need; it adds onAdClick,
 * which the interface lacks.
 */
package com.sylelix.lib.base.listener;

/**
 * 广告回调
 *
 */
public class AdMonitorAction implements AdListener {

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdShow() {
    }

    public void onAdClick() {
    }

    @Override
    public void onAdError(String code) {
    }

    @Override
    public void onAdVideoException(boolean isException) {
    }
}
