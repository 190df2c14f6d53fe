/*
 * Supplies empty show, dismiss, cancel and hide callbacks for subclasses to override selectively.
 */
package com.norvarel.qkui.dialog.callback;

public class IDialogBaseListener {

    public void onShow() {

    }

    public void onDismiss() {

    }

    public void onCancel() {

    }

    public void onHide() {

    }
}
