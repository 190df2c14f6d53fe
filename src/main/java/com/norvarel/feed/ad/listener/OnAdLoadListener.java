/*
 * Callback pair reporting load success or failure, without any details.
 */
package com.norvarel.feed.ad.listener;

public interface OnAdLoadListener {

    void onAdLoadSuccess();

    void onAdLoadFailed();

}
