/*
 * Callback contract invoked when the ad's close control is tapped.
 */
package com.norvarel.feed.ad.listener;

public interface OnAdCloseListener {

    void onAdCloseClick();

}
