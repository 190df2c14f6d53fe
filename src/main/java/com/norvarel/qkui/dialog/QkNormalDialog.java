/*
 * Shows a message dialog with an optional title, description, close icon and up to two buttons.
 * initViews hides empty texts and picks a horizontal or vertical button row from the button texts.
 * dealBtnText then hides the unused button and divider, and any QkUi theme is applied last.
 * onClick sends taps to the inherited listener. show and dismiss are overridden so the same
 * listener also hears when the dialog appears and disappears.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.QkUi;
import com.norvarel.qkui.QkUiUtil;
import com.norvarel.qkui.R;

/**
 * <p>
 * 普通对话框
 * </p>
 */

public class QkNormalDialog extends QkBaseDialog implements View.OnClickListener{

    private ImageView ivClose;
    private View vInterval,vHor,vVer;
    private View container;  //背景

    public QkNormalDialog(QKDialog.Builder builder) {
        super(builder);
        initViews();
        initListeners();
    }
    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_normal,null);
        setContentView(rootView);
        tvTitle = (TextView) rootView.findViewById(R.id.qkui_dialog_tv_title);
        // The inherited gravity values are applied whether or not the text is shown later.
        tvTitle.setGravity(titleGravity);
        tvDesc = (TextView) rootView.findViewById(R.id.qkui_dialog_tv_desc);
        tvDesc.setGravity(descGravity);
        ivClose = (ImageView) rootView.findViewById(R.id.qkui_dialog_iv_close);
        vHor = rootView.findViewById(R.id.qkui_dialog_v_btns_hor);
        vVer = rootView.findViewById(R.id.qkui_dialog_v_btns_ver);
        container = rootView.findViewById(R.id.qkui_dialog_container);
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(desc)){
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        }else {
            tvDesc.setText("");
            tvDesc.setVisibility(View.GONE);
        }
        // With the close icon shown, outside taps no longer cancel. Without it, outside taps close
        // the dialog.
        if(withClose){
            ivClose.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
        }else {
            ivClose.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
        }
        vHor = findViewById(R.id.qkui_dialog_v_btns_hor);
        vVer = findViewById(R.id.qkui_dialog_v_btns_ver);
        // A Chinese button text of five or more characters forces the vertical row even when both
        // texts are present. For example, a five-character Chinese positive text with a
        // two-character negative text still uses the vertical layout. The length is read only
        // after isChinese passes.
        if((QkUiUtil.isChinese(positiveTxt) && (positiveTxt.length() >= 5))
                || (QkUiUtil.isChinese(negativeTxt) && (negativeTxt.length() >= 5))){
            tvPositive = (TextView) findViewById(R.id.qkui_dialog_btn_positive_ver);
            tvNegative = (TextView) findViewById(R.id.qkui_dialog_btn_negative_ver);
            vInterval = findViewById(R.id.qkui_dialog_v_interval_ver);
            vVer.setVisibility(View.VISIBLE);
            vHor.setVisibility(View.GONE);
            dealBtnText();
        }else if(!TextUtils.isEmpty(positiveTxt) && !TextUtils.isEmpty(negativeTxt)){
            tvPositive = (TextView) findViewById(R.id.qkui_dialog_btn_positive_hor);
            tvNegative = (TextView) findViewById(R.id.qkui_dialog_btn_negative_hor);
            vInterval = findViewById(R.id.qkui_dialog_v_interval_hor);
            vVer.setVisibility(View.GONE);
            vHor.setVisibility(View.VISIBLE);
            dealBtnText();
        }else if(!TextUtils.isEmpty(positiveTxt) && TextUtils.isEmpty(negativeTxt)
                || TextUtils.isEmpty(positiveTxt) && !TextUtils.isEmpty(negativeTxt)){
            tvPositive = (TextView) findViewById(R.id.qkui_dialog_btn_positive_ver);
            tvNegative = (TextView) findViewById(R.id.qkui_dialog_btn_negative_ver);
            vInterval = findViewById(R.id.qkui_dialog_v_interval_ver);
            vVer.setVisibility(View.VISIBLE);
            vHor.setVisibility(View.GONE);
            dealBtnText();
        }else if(TextUtils.isEmpty(positiveTxt) && TextUtils.isEmpty(negativeTxt)){
            vHor.setVisibility(View.GONE);
            vVer.setVisibility(View.GONE);
        }
        //主题change
        if(QkUi.getInstance().getDialogTheme() != null) {
            if(QkUi.getInstance().getDialogTheme().getDialogBg() != null) {
                container.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getDialogBg());
            }
            if(QkUi.getInstance().getDialogTheme().getTitleColor() != -1) {
                tvTitle.setTextColor(QkUi.getInstance().getDialogTheme().getTitleColor());
            }
            if(QkUi.getInstance().getDialogTheme().getDescColor() != -1) {
                tvDesc.setTextColor(QkUi.getInstance().getDialogTheme().getDescColor());
            }
            if(tvPositive != null) {
                if(QkUi.getInstance().getDialogTheme().getBtnPositiveBg() != null) {
                    tvPositive.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getBtnPositiveBg());
                }
                if(QkUi.getInstance().getDialogTheme().getBtnPositiveTextColor() != null) {
                    tvPositive.setTextColor(QkUi.getInstance().getDialogTheme().getBtnPositiveTextColor());
                }
            }
            if(tvNegative != null) {
                if(QkUi.getInstance().getDialogTheme().getBtnNegativeBg() != null) {
                    tvNegative.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getBtnNegativeBg());
                }
                if(QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor() != null) {
                    tvNegative.setTextColor(QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor());
                }
            }
        }
    }

    /**
     * Runs only after a branch has assigned tvPositive, tvNegative and vInterval. It sets the
     * non-empty labels and hides an empty button along with the divider; for example, positive
     * text alone leaves one button and no divider.
     */
    private void dealBtnText() {
        if(!TextUtils.isEmpty(positiveTxt) && !TextUtils.isEmpty(negativeTxt)){
            tvPositive.setText(positiveTxt);
            tvNegative.setText(negativeTxt);
        }else if(!TextUtils.isEmpty(positiveTxt)){
            tvPositive.setText(positiveTxt);
            tvNegative.setVisibility(View.GONE);
            vInterval.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(negativeTxt)){
            tvNegative.setText(negativeTxt);
            tvPositive.setVisibility(View.GONE);
            vInterval.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // ivClose is wired even when hidden, since a GONE view receives no taps.
        ivClose.setOnClickListener(this);
        if(tvPositive != null){
            tvPositive.setOnClickListener(this);
        }
        if(tvNegative != null) {
            tvNegative.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View view) {
        // Close calls onIvCloseClick, then dismiss() below also fires onDismiss, so the listener
        // sees both, in that order.
        if(view.getId() == R.id.qkui_dialog_iv_close){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onIvCloseClick();
            }

            dismiss();
        }else if(view.getId() == R.id.qkui_dialog_btn_positive_hor || view.getId() == R.id.qkui_dialog_btn_positive_ver){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onPositiveClick(this, tvPositive);
            }else{
                dismiss();
            }
        }else if(view.getId() == R.id.qkui_dialog_btn_negative_hor || view.getId() == R.id.qkui_dialog_btn_negative_ver){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onNegativeClick(this, tvNegative);
            }else{
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // onShow fires only after super.show() has displayed the dialog.
        super.show();
        if(iDialogNormalListener != null){
            iDialogNormalListener.onShow();
        }
    }
    @Override
    public void dismiss() {
        // Close taps and any external dismiss() call pass through here, so onDismiss follows them
        // whenever a listener is set.
        super.dismiss();
        if(iDialogNormalListener != null){
            iDialogNormalListener.onDismiss();
        }
    }
}
