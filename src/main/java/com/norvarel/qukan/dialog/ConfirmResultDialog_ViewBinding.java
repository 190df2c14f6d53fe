/*
 * Binds ConfirmResultDialog's view fields to views found by id and routes clicks on the close,
 * confirm and cancel views to the dialog's onClick. The constructor fills every field and keeps
 * the three clickable views. unbind nulls the fields and removes those click listeners, and it may
 * run only once per binding.
 */
package com.norvarel.qukan.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.qukan.common.R;

public class ConfirmResultDialog_ViewBinding implements Unbinder {
    private ConfirmResultDialog target;

    private View dcrImgCloseView;
    private View duBtnConfirmView;
    private View duBtnCancelView;


    @UiThread
    public ConfirmResultDialog_ViewBinding(ConfirmResultDialog target) {
        // Searches the window's decor view, so the dialog's content view must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmResultDialog_ViewBinding(final ConfirmResultDialog target, View source) {
        this.target = target;

        // A required lookup: a missing id, or a view of another type, throws instead of leaving
        // the field null, and the quoted text names the field in that error.
        target.mDcrImgTitle = Utils.findRequiredViewAsType(source, R.id.dcr_img_title, "field 'mDcrImgTitle'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.dcr_img_close, "field 'mDcrImgClose' and method 'onClick'");
        target.mDcrImgClose = Utils.castView(view, R.id.dcr_img_close, "field 'mDcrImgClose'", ImageView.class);
        // Kept so unbind can remove the listener from this exact view.
        dcrImgCloseView = view;
        // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so
        // a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        target.mDcrTextTitle = Utils.findRequiredViewAsType(source, R.id.dcr_text_title, "field 'mDcrTextTitle'", TextView.class);
        target.mDcrTextDesc = Utils.findRequiredViewAsType(source, R.id.dcr_text_desc, "field 'mDcrTextDesc'", TextView.class);

        view = Utils.findRequiredView(source, R.id.du_btn_confirm, "field 'mDuBtnConfirm' and method 'onClick'");
        target.mDuBtnConfirm = Utils.castView(view, R.id.du_btn_confirm, "field 'mDuBtnConfirm'", Button.class);
        duBtnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.du_btn_cancel, "field 'mDuBtnCancel' and method 'onClick'");
        target.mDuBtnCancel = Utils.castView(view, R.id.du_btn_cancel, "field 'mDuBtnCancel'", Button.class);
        duBtnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        // These are plain View fields, so no cast is made.
        target.mDuViewBtnDiving = Utils.findRequiredView(source, R.id.du_view_btn_diving, "field 'mDuViewBtnDiving'");
        target.mDuViewBtnTopDiving = Utils.findRequiredView(source, R.id.dcr_view_btn_top_diving, "field 'mDuViewBtnTopDiving'");

    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmResultDialog target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDcrImgTitle = null;
        target.mDcrImgClose = null;
        target.mDcrTextTitle = null;
        target.mDcrTextDesc = null;
        target.mDuBtnConfirm = null;
        target.mDuBtnCancel = null;
        target.mDuViewBtnDiving = null;
        target.mDuViewBtnTopDiving = null;


        // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
        // longer reference it.
        dcrImgCloseView.setOnClickListener(null);
        dcrImgCloseView = null;
        duBtnConfirmView.setOnClickListener(null);
        duBtnConfirmView = null;
        duBtnCancelView.setOnClickListener(null);
        duBtnCancelView = null;
    }
}
