/*
 * Shows a loading layout in a dialog themed with the SpeedDialog style, setting its content in
 * onCreate and turning off cancelling by a touch outside the window.
 */
package com.sylelix.lib.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sylelix.lib.base.BaseDialog;
import com.sylelix.lib.base.R;

public class LoadingDialog extends BaseDialog {
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.SpeedDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_dialog_loading);
        this.setCanceledOnTouchOutside(false);
    }
}
