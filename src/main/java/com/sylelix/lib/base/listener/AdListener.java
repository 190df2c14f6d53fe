/*
 * Ad lifecycle callbacks: shown, closed, failed with a code, or video exception flag.
 */
package com.sylelix.lib.base.listener;

/**
 * 广告回调
 *
 */
public interface AdListener {
    void onAdClosed();

    void onAdShow();

    void onAdError(String code);

    void onAdVideoException(boolean isException);
}
