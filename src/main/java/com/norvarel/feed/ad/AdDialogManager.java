/*
 * Keeps at most one ad dialog in a static field. showAdDialog ignores null params, dismisses and
 * forgets any earlier dialog, then builds and shows a new one.
 */
package com.norvarel.feed.ad;

import android.content.Context;

import com.norvarel.feed.ad.model.ADRequestParams;

public class AdDialogManager {
    private static BaseDialog mBaseDialog;
    public static void showAdDialog(Context c, ADRequestParams requestParam) {
        if (requestParam == null) {
            return;
        }
        dismiss();
        mBaseDialog = createAdDialog(c, requestParam);
        if (mBaseDialog != null) {
            mBaseDialog.show();
        }
    }

    private static BaseDialog createAdDialog(Context c, ADRequestParams requestParam) {
        return new AdDialog.Builder()
                .setContext(c)
                .setAdRequestParams(requestParam)
                .build();
    }

    /**
     * Clears the field even when the dialog is not showing, so the next show always starts fresh.
     */
    public static void dismiss() {
        if (mBaseDialog != null) {
            if (mBaseDialog.isShowing()) {
                mBaseDialog.dismiss();
            }
            mBaseDialog = null;
        }
    }
}
