/*
 * Shows a full-window dialog with an optional title, icon, message and up to two buttons, all
 * taken from one inflated layout. Each constructor runs init, which inflates the layout, keeps its
 * views and wires both buttons to dismiss the dialog and then call a listener. setData fills in or
 * hides each view and stores those listeners. Builder collects the same values, and its build
 * method creates, fills and shows a themed dialog in one call.
 */
package com.sylelix.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.sylelix.lib.base.R;

public class CommonDialog extends Dialog {
    private TextView mTitleView;
    private AppCompatImageView mIconView;
    private TextView mContentView;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    /**
     * These are read when a button is clicked, so they may be null or set after init. The left
     * button's click goes to topClickListener and the right button's to bottomClickListener.
     */
    private View.OnClickListener topClickListener;
    private View.OnClickListener bottomClickListener;

    public CommonDialog(Context context) {
        super(context);
        init();
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so the size set on its root in XML is not
        // applied; setLayoutFullScreen sizes the window instead. setData uses the five views below
        // without null checks, so the layout must contain all five ids.
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null);
        this.setContentView(parentView);
        this.setLayoutFullScreen();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.mTitleView = parentView.findViewById(R.id.common_dialog_title);
        this.mIconView = parentView.findViewById(R.id.common_dialog_icon);
        this.mContentView = parentView.findViewById(R.id.common_dialog_content);
        this.mLeftBtn = parentView.findViewById(R.id.common_dialog_left_btn);
        this.mRightBtn = parentView.findViewById(R.id.common_dialog_right_btn);
        this.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener gets the
                // clicked button as its view.
                CommonDialog.this.dismiss();
                if (topClickListener != null) {
                    topClickListener.onClick(v);
                }
            }
        });
        this.mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.this.dismiss();
                if (bottomClickListener != null) {
                    bottomClickListener.onClick(v);
                }
            }
        });
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills both directions. The
     * transparent background leaves the look of the dialog to the inflated layout.
     */
    private void setLayoutFullScreen() {
        if (this.getWindow() != null) {
            this.getWindow().setLayout(-1, -1);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

    /**
     * A view with a null or empty text is hidden with GONE, and the icon shows only for an id
     * above zero. Example: setData(null, 0, "Saved", "OK", null, l, null) hides the title, icon
     * and right button, and shows only the message and the left button.
     */
    public void setData(String title, @DrawableRes int iconId, String content, String topText, String bottomText, View.OnClickListener topClick,
            View.OnClickListener bottomClick) {
        if (!TextUtils.isEmpty(title)) {
            this.mTitleView.setText(title);
        } else {
            this.mTitleView.setVisibility(View.GONE);
        }

        if (iconId > 0) {
            this.mIconView.setVisibility(View.VISIBLE);
            this.mIconView.setImageResource(iconId);
        } else {
            this.mIconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            this.mContentView.setText(content);
        } else {
            this.mContentView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(topText)) {
            this.mLeftBtn.setText(topText);
        } else {
            this.mLeftBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bottomText)) {
            this.mRightBtn.setVisibility(View.VISIBLE);
            this.mRightBtn.setText(bottomText);
        } else {
            this.mRightBtn.setVisibility(View.GONE);
        }
        // The listeners are stored even when null. The click handlers in init check for null, so a
        // button with no listener still dismisses the dialog.
        this.topClickListener = topClick;
        this.bottomClickListener = bottomClick;
    }

    /**
     * Fields left unset stay null or 0, and setData hides the matching view, so only the parts
     * that were given are shown.
     */
    public static class Builder {
        private String title;
        @DrawableRes
        private int iconRes;
        private String desTxt;
        private String topBtnTxt;
        private String bottomBtnTxt;

        private View.OnClickListener topClickListener;
        private View.OnClickListener bottomClickListener;

        public Builder titleTxt(String txt) {
            this.title = txt;
            return this;
        }

        public Builder topBtnTxt(String txt) {
            this.topBtnTxt = txt;
            return this;
        }

        public Builder bottomBtnTxt(String txt) {
            this.bottomBtnTxt = txt;
            return this;
        }

        public Builder iconResId(int res) {
            this.iconRes = res;
            return this;
        }

        public Builder desTxt(String txt) {
            this.desTxt = txt;
            return this;
        }

        public Builder topButtonClick(View.OnClickListener topBtnClick) {
            this.topClickListener = topBtnClick;
            return this;
        }

        public Builder bottomButtonClick(View.OnClickListener bottomBtnClick) {
            this.bottomClickListener = bottomBtnClick;
            return this;
        }

        /**
         * Uses the constructor that takes a theme, with the SpeedDialog style. The method returns
         * nothing, so the caller has no reference to the dialog it shows.
         */
        public void build(Context context) {
            CommonDialog commonDialog = new CommonDialog(context, R.style.SpeedDialog);
            commonDialog.setData(title, iconRes, desTxt, topBtnTxt, bottomBtnTxt, topClickListener, bottomClickListener);
            commonDialog.show();
        }
    }

}
