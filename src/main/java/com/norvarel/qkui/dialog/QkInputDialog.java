/*
 * Presents a text-entry dialog with an optional title, a hint, two horizontal buttons and a clear
 * icon. initViews fills the title, hint and button labels from inherited values, then applies any
 * QkUi theme. initListeners wires the buttons, the clear icon and a TextWatcher that shows the
 * clear icon only while the field has text. Button taps pass the EditText to the listener so it
 * can read the input. The dialog dismisses itself on a button tap only when no listener is set.
 */
package com.norvarel.qkui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.QkUi;
import com.norvarel.qkui.R;

/**
 * <p>
 * 输入对话框
 * </p>
 */

public class QkInputDialog extends QkBaseDialog implements View.OnClickListener{

    private EditText edtInput;
    private ImageView ivClean;
    private View vInterval;

    private TextWatcher textWatcher;

    private View container;  //背景

    public QkInputDialog(QKDialog.Builder builder) {
        super(builder);
        initViews();
        initListeners();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_input,null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);

        // These lookups run on rootView, which is already the content view, so they find the same
        // views as the dialog's own findViewById.
        tvTitle = (TextView) rootView.findViewById(R.id.qkui_dialog_tv_title);
        edtInput = (EditText) rootView.findViewById(R.id.qkui_dialog_edt_input);
        ivClean = (ImageView) rootView.findViewById(R.id.qkui_dialog_ic_clean);
        tvPositive = (TextView) rootView.findViewById(R.id.qkui_dialog_btn_positive_hor);
        tvNegative = (TextView) rootView.findViewById(R.id.qkui_dialog_btn_negative_hor);
        vInterval = rootView.findViewById(R.id.qkui_dialog_v_interval_hor);
        container = rootView.findViewById(R.id.qkui_dialog_container);
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }

        // An empty hint leaves whatever hint the layout defines.
        if(!TextUtils.isEmpty(hint)){
            edtInput.setHint(hint);
        }

        // Empty button text only blanks the label; both buttons stay visible and clickable.
        if(TextUtils.isEmpty(positiveTxt)){
            tvPositive.setText("");
        }else {
            tvPositive.setText(positiveTxt);
        }
        if(TextUtils.isEmpty(negativeTxt)){
            tvNegative.setText("");
        }else {
            tvNegative.setText(negativeTxt);
        }
        //主题change
        if(QkUi.getInstance().getDialogTheme() != null) {
            if(QkUi.getInstance().getDialogTheme().getDialogBg() != null) {
                container.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getDialogBg());
            }
            if(QkUi.getInstance().getDialogTheme().getTitleColor() != -1) {
                tvTitle.setTextColor(QkUi.getInstance().getDialogTheme().getTitleColor());
            }
            if(QkUi.getInstance().getDialogTheme().getEditTextColor() != -1) {
                edtInput.setTextColor(QkUi.getInstance().getDialogTheme().getEditTextColor());
            }
            if(QkUi.getInstance().getDialogTheme().getEditBg() != null) {
                edtInput.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getEditBg());
            }
            // findViewById returns null when an id is absent, so the button styling is skipped
            // rather than failing.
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
    private void initListeners() {
        if(tvPositive != null){
            tvPositive.setOnClickListener(this);
        }
        if(tvNegative != null){
            tvNegative.setOnClickListener(this);
        }
        if(ivClean != null){
            ivClean.setOnClickListener(this);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") from the clear icon, so
                // clearing also hides the icon. Before the first edit, the icon's visibility is
                // whatever the layout gives it.
                if(s == null || s.length() <= 0){
                    ivClean.setVisibility(View.GONE);
                }else {
                    ivClean.setVisibility(View.VISIBLE);
                }
            }
        };
        edtInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // Clearing leaves the dialog open and does not call the listener; the watcher then hides
        // the icon.
        if(v.getId() == R.id.qkui_dialog_ic_clean){//清空输入
            if(edtInput != null){
                edtInput.setText("");
            }
        }else if(v.getId() == R.id.qkui_dialog_btn_positive_hor){
            // The listener gets the dialog, the button and the input field, and must dismiss the
            // dialog itself if it should close.
            if(iDialogNormalListener != null){
                iDialogNormalListener.onPositiveClick(this, tvPositive,edtInput);
            }else{
                dismiss();
            }
        }else if(v.getId() == R.id.qkui_dialog_btn_negative_hor){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onNegativeClick(this, tvNegative,edtInput);
            }else{
                dismiss();
            }
        }
    }
}
