/*
 * Callback pair reporting when an ad dialog is shown and dismissed.
 */
package com.norvarel.feed.ad.listener;

public interface OnAdDialogListener {

    void onAdDialogShow();

    void onAdDialogDismiss();

}
