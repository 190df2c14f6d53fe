/*
 * Shows a dialog whose top image is laid out outside the card and whose close icon sits at the
 * bottom, with a title, a description and a horizontal row of up to two buttons. The constructor
 * inflates the layout, fills and aligns the views from QkBaseDialog builder fields, applies the
 * global QkUi theme, and then registers clicks. Every click goes through onClick, which reports to
 * iDialogNormalListener when one is set. withClose controls both the close icon and whether
 * outside taps cancel. The top image can be replaced later through setIconResId or setTopBitmap.
 */
package com.norvarel.qkui.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.QkUi;
import com.norvarel.qkui.R;

/**
 * 带有图片的弹窗
 */
public class QkWithImgOutDialog extends QkBaseDialog implements View.OnClickListener {
    /**
     * Root card of the layout; it only receives the theme background.
     */
    View container;
    private ImageView ivTop;

    private ImageView ivClose;
    private View vHor;
    private View vInterval;


    public QkWithImgOutDialog(QKDialog.Builder builder) {
        super(builder);
        initViews();

        initListeners();
    }


    /**
     * The view lookups need the content installed first, and the builder's title and description
     * gravities are applied as soon as those views are found.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_with_img_out, null);
        setContentView(contentView);

        tvTitle = (TextView) contentView.findViewById(R.id.qkui_dialog_tv_title);
        tvTitle.setGravity(titleGravity);
        tvDesc = (TextView) contentView.findViewById(R.id.qkui_dialog_tv_desc);
        tvDesc.setGravity(descGravity);
        // The close icon is the bottom one, so onClick matches the same
        // qkui_dialog_iv_bottom_colse id.
        ivClose = (ImageView) contentView.findViewById(R.id.qkui_dialog_iv_bottom_colse);
        vHor = contentView.findViewById(R.id.qkui_dialog_v_btns_hor);
        tvPositive = (TextView) contentView.findViewById(R.id.qkui_dialog_btn_positive_hor);
        tvNegative = (TextView) contentView.findViewById(R.id.qkui_dialog_btn_negative_hor);
        vInterval = contentView.findViewById(R.id.qkui_dialog_v_interval_hor);
        ivTop = (ImageView) contentView.findViewById(R.id.qkui_dialog_iv_top);

        container = contentView.findViewById(R.id.qkui_dialog_container);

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

        // When the close icon shows, outside taps do not cancel, leaving the icon and the buttons
        // as the ways out. Without the icon, tapping outside cancels.
        if (withClose) {
            ivClose.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
        } else {
            ivClose.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
        }

        // A single text hides the other button and the divider. No text at all hides the entire
        // row vHor.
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

        // -1 means no icon was supplied, so the layout's own image stays.
        if (iconResId != -1) {
            ivTop.setImageResource(iconResId);
        }

        // Theme values apply only when they differ from null or the -1 sentinel, so an empty theme
        // keeps the layout's styling.
        if (QkUi.getInstance().getDialogTheme() != null) {
            if (QkUi.getInstance().getDialogTheme().getDialogBg() != null) {
                this.container.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getDialogBg());
            }
            if (QkUi.getInstance().getDialogTheme().getTitleColor() != -1) {
                tvTitle.setTextColor(QkUi.getInstance().getDialogTheme().getTitleColor());
            }
            if (QkUi.getInstance().getDialogTheme().getDescColor() != -1) {
                tvDesc.setTextColor(QkUi.getInstance().getDialogTheme().getDescColor());
            }
            if (tvPositive != null) {
                if (QkUi.getInstance().getDialogTheme().getBtnPositiveBg() != null) {
                    tvPositive.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getBtnPositiveBg());
                }
                if (QkUi.getInstance().getDialogTheme().getBtnPositiveTextColor() != null) {
                    tvPositive.setTextColor(QkUi.getInstance().getDialogTheme().getBtnPositiveTextColor());
                }
            }
            if (tvNegative != null) {
                if (QkUi.getInstance().getDialogTheme().getBtnNegativeBg() != null) {
                    tvNegative.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getBtnNegativeBg());
                }
                if (QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor() != null) {
                    tvNegative.setTextColor(QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor());
                }
            }
        }
    }

    private void initListeners() {
        ivClose.setOnClickListener(this);
        if (tvPositive != null) {
            tvPositive.setOnClickListener(this);
        }
        if (tvNegative != null) {
            tvNegative.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon notifies the listener and always dismisses. The buttons dismiss on their
        // own only without a listener, because a listener takes over closing.
        if (v.getId() == R.id.qkui_dialog_iv_bottom_colse) {
            if (iDialogNormalListener != null) {
                iDialogNormalListener.onIvCloseClick();
            }
            dismiss();
        } else if (v.getId() == R.id.qkui_dialog_btn_positive_hor) {
            if (iDialogNormalListener != null) {
                iDialogNormalListener.onPositiveClick(this, tvPositive);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.qkui_dialog_btn_negative_hor) {
            if (iDialogNormalListener != null) {
                iDialogNormalListener.onNegativeClick(this, tvNegative);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void setIconResId(int iconResId) {
        super.setIconResId(iconResId);
        // Only positive ids are applied, so 0 or -1 keeps the current image. The null check covers
        // a call made before ivTop is assigned.
        if (ivTop != null && iconResId > 0) {
            ivTop.setImageResource(iconResId);
        }
    }


    @Override
    public void setTopBitmap(Bitmap bitmap) {
        super.setTopBitmap(bitmap);
        // A null bitmap leaves the current image in place.
        if (bitmap != null && ivTop != null) {
            ivTop.setImageBitmap(bitmap);
        }
    }

    /**
     * Exposes the top image so callers can load images into it themselves.
     */
    @Override
    public ImageView getTopImageView() {
        return ivTop;
    }
}
