/*
 * Adds empty button, image and close click callbacks to the base dialog listener, so a caller
 * overrides only the ones it needs. The positive and negative buttons each have three overloads:
 * one passes an edit field, one passes a checked flag, and one passes only the dialog and the
 * button's text view.
 */
package com.norvarel.qkui.dialog.callback;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class IDialogNormalListener extends IDialogBaseListener {

    public void onPositiveClick(DialogInterface dialog, TextView tvView, EditText editText) {

    }

    public void onPositiveClick(DialogInterface dialog, TextView tvView, boolean isChecked) {

    }

    public void onPositiveClick(DialogInterface dialog, TextView tvView) {

    }

    public void onNegativeClick(DialogInterface dialog, TextView tvView, EditText editText) {

    }

    public void onNegativeClick(DialogInterface dialog, TextView tvView, boolean isChecked) {

    }

    public void onNegativeClick(DialogInterface dialog, TextView tvView) {

    }

    public void onTopImgClick(DialogInterface dialog, ImageView ivView) {
    }

    public void onGetCoinClick(DialogInterface dialog, TextView view) {
    }

    /**
     * Unlike the other click callbacks, this one receives no dialog handle, so an override cannot
     * dismiss the dialog through its argument.
     */
    public void onIvCloseClick() {
    }

}
