package com.norvarel.feed.ad;

import android.app.Dialog;
import android.content.Context;

/**
 * The feed's ad dialogs.
 */
public class BaseDialog extends Dialog {

    /**
     * theme is a style resource id, passed to Dialog unchanged.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
