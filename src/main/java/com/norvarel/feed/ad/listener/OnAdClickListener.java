/*
 * Callback contract for a click on the ad itself, carrying no data.
 */
package com.norvarel.feed.ad.listener;

public interface OnAdClickListener {

    void onAdClick();

}
