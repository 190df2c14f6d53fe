/*
 * No-op OnAdDialogListener; both dialog callbacks are empty, for selective overriding.
 */
package com.norvarel.feed.ad.listener;

public class OnAdSimpleDialogListener implements OnAdDialogListener {
    @Override
    public void onAdDialogShow() {

    }

    @Override
    public void onAdDialogDismiss() {

    }
}
