/*
 * Shows an optional title and description, up to two side-by-side buttons, a bottom close icon,
 * and a caller-supplied view placed in a frame. The constructor inflates the layout, applies the
 * Builder values and the QkUi dialog theme once, then sets one click handler on the three
 * clickable views. Later changes go through the QkBaseDialog setters or setItemView, which
 * replaces whatever the frame holds.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.QkUi;
import com.norvarel.qkui.R;

public class QkContentWrapDialog extends QkBaseDialog implements View.OnClickListener {


    private FrameLayout flContainer;
    /**
     * vHor is the button row, hidden when neither button has text; vInterval is hidden whenever
     * only one button shows.
     */
    private View vHor, vInterval;

    private ImageView ivClose;
    private View container;


    public QkContentWrapDialog(Builder builder) {
        super(builder);
        initViews();
        initListeners();
    }

    private void initViews() {
        // The content must be set before the lookups below. Turning off cancel-on-touch-outside
        // means a tap outside the dialog does not close it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_lottie, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);

        flContainer = rootView.findViewById(R.id.qkui_dialog_fl_container);

        tvTitle = rootView.findViewById(R.id.qkui_dialog_tv_title);
        // Gravity comes from the Builder and is Gravity.CENTER unless a two-argument setter
        // changed it.
        tvTitle.setGravity(titleGravity);
        tvDesc = rootView.findViewById(R.id.qkui_dialog_tv_desc);
        tvDesc.setGravity(descGravity);

        vHor = rootView.findViewById(R.id.qkui_dialog_v_btns_hor);
        tvPositive = rootView.findViewById(R.id.qkui_dialog_btn_positive_hor);
        tvNegative = rootView.findViewById(R.id.qkui_dialog_btn_negative_hor);
        vInterval = rootView.findViewById(R.id.qkui_dialog_v_interval_hor);


        ivClose = rootView.findViewById(R.id.qkui_dialog_iv_bottom_colse);

        container = rootView.findViewById(R.id.qkui_dialog_container);

        // TextUtils.isEmpty is true for both null and "", so either hides the title and clears its
        // text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setText("");
            tvDesc.setVisibility(View.GONE);
        }

        if (withClose) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        // With both texts set, both buttons and the divider keep their layout state. With only one
        // set, for example positive "OK" and negative null, the other button and the divider are
        // hidden. With neither set, the whole row is hidden.
        if (!TextUtils.isEmpty(positiveTxt) && !TextUtils.isEmpty(negativeTxt)) {
            tvPositive.setText(positiveTxt);
            tvNegative.setText(negativeTxt);
            tvPositive.setVisibility(View.VISIBLE);
            tvNegative.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(positiveTxt)) {
            tvPositive.setText(positiveTxt);
            tvNegative.setText("");
            tvPositive.setVisibility(View.VISIBLE);
            tvNegative.setVisibility(View.GONE);
            vInterval.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(negativeTxt)) {
            tvPositive.setText("");
            tvNegative.setText(negativeTxt);
            tvPositive.setVisibility(View.GONE);
            tvNegative.setVisibility(View.VISIBLE);
            vInterval.setVisibility(View.GONE);
        } else {
            vHor.setVisibility(View.GONE);
        }

        // Existing children are removed first, so the frame holds at most the one supplied view.
        if (itemView != null && flContainer != null) {
            if (flContainer.getChildCount() > 0)
                flContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = null;
            // A positive dpHeight is converted to pixels using the screen density; for example,
            // 120 dp at density 1.5 gives 180 px, and the int cast drops any fraction. Zero or -1
            // gives wrap-content height.
            if(dpHeight>0){
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpHeight,context.getResources().getDisplayMetrics()));

            }else{
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            flContainer.addView(itemView, layoutParams);
        }

        // The theme is applied after the texts and buttons are set up. Drawables and button text
        // colours override the layout only when they are not null, and title and description
        // colours only when they are not -1.
        if (QkUi.getInstance().getDialogTheme() != null) {
            if (QkUi.getInstance().getDialogTheme().getDialogBg() != null) {
                container.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getDialogBg());
            }
            if (QkUi.getInstance().getDialogTheme().getTitleColor() != -1) {
                tvTitle.setTextColor(QkUi.getInstance().getDialogTheme().getTitleColor());
            }
            if (QkUi.getInstance().getDialogTheme().getDescColor() != -1) {
                tvDesc.setTextColor(QkUi.getInstance().getDialogTheme().getDescColor());
            }
            if(tvPositive!=null) {
                if (QkUi.getInstance().getDialogTheme().getBtnPositiveBg() != null) {
                    tvPositive.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getBtnPositiveBg());
                }
                if (QkUi.getInstance().getDialogTheme().getBtnPositiveTextColor() != null) {
                    tvPositive.setTextColor(QkUi.getInstance().getDialogTheme().getBtnPositiveTextColor());
                }
            }
            if(tvNegative!=null) {
                if (QkUi.getInstance().getDialogTheme().getBtnNegativeBg() != null) {
                    tvNegative.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getBtnNegativeBg());
                }
                if (QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor() != null) {
                    tvNegative.setTextColor(QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor());
                }
            }
        }
    }

    /**
     * This must run after initViews because it uses the views found there; the close icon gets its
     * listener even when it is hidden.
     */
    private void initListeners() {
        ivClose.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
    }

    /**
     * The close icon always calls onIvCloseClick and then dismisses. A button click passes the
     * dialog to the listener and leaves dismissing to it, and it dismisses directly only when no
     * listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qkui_dialog_iv_bottom_colse) {

            if (iDialogNormalListener != null) {
                iDialogNormalListener.onIvCloseClick();
            }
            dismiss();
        } else if (view.getId() == R.id.qkui_dialog_btn_positive_hor) {

            if (iDialogNormalListener != null) {
                iDialogNormalListener.onPositiveClick(this, tvPositive);
            } else {
                dismiss();
            }
        } else if (view.getId() == R.id.qkui_dialog_btn_negative_hor) {

            if (iDialogNormalListener != null) {
                iDialogNormalListener.onNegativeClick(this, tvNegative);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Repeats the attach step from initViews, with the height taken from this call's dpHeight
     * argument. A null view leaves the frame unchanged.
     */
    @Override
    public void setItemView(View view, int dpHeight) {
        super.setItemView(view, dpHeight);
        if (itemView != null && flContainer != null) {
            if (flContainer.getChildCount() > 0)
                flContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = null;
            if(dpHeight>0){
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpHeight,context.getResources().getDisplayMetrics()));

            }else{
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            flContainer.addView(itemView, layoutParams);
        }
    }

}
