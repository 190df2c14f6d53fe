package com.sylelix.lib.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's themed dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        // A themeResId of 0 gives the context's default dialog theme.
        super(context, themeResId);
    }
}
