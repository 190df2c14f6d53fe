package com.norvarel.qkui.toast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built by PopupWindowBuilder; with background dark enabled, the activity's window
 * is dimmed to the given alpha while it shows.
 */
public class QkPopWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private boolean backgroundDark;
    private float bgDarkAlpha;

    private QkPopWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every dismissal puts the window back to alpha 1, including a touch outside or back.
        // dim() does nothing unless background dark is set.
        popupWindow.setOnDismissListener(() -> dim(1f));
    }

    public QkPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (backgroundDark) {
            // Dims before showing, so the dim is in place when the popup appears. bgDarkAlpha
            // starts at 0, which makes the window fully transparent unless setBgDarkAlpha is
            // called.
            dim(bgDarkAlpha);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void dim(float alpha) {
        // Only an Activity has a window to dim; with any other context the popup shows undimmed.
        if (backgroundDark && context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            // Window alpha runs from 0, fully transparent, to 1, opaque.
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final QkPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new QkPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.popupWindow.setContentView(view);
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            window.popupWindow.setOutsideTouchable(touchable);
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.popupWindow.setFocusable(focusable);
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int style) {
            window.popupWindow.setAnimationStyle(style);
            return this;
        }

        /**
         * Returns the same instance each time; builder calls after create() still change it.
         */
        public QkPopWindow create() {
            return window;
        }
    }
}
