/*
 * Callback contract for a tap on the ad's button, carrying no data.
 */
package com.norvarel.feed.ad.listener;

public interface OnAdButtonClickListener {

    void onAdButtonClick();

}
