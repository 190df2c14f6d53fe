/*
 * Callback DailyTaskWidget fires when a reward ad closes, to refetch data.
 */
package com.sylelix.commercial.ui;

/**
 * 请求接口通信
 *
 */

public interface FeatHomeListener {
        public void onFeatchData();
}
