/*
 * Shows an app-upgrade dialog. The constructor inflates the update layout, fills the top image,
 * title, package text, description and two stacked buttons from fields inherited from
 * QkBaseDialog, applies the global QkUi dialog theme, and then wires both buttons to onClick.
 * After that, callers change the dialog through setNeedDownload, showProgress and setProgress. The
 * needDownload and uiShowProgress flags are stored here and passed to the listener on button
 * clicks, so it can decide whether to start a download or move a running one to the background.
 * forceUpdate hides the negative button and ignores the back key.
 */
package com.norvarel.qkui.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.qkui.QkUi;
import com.norvarel.qkui.R;

/**
 * 升级用弹窗
 */
public class QkUpdateAPPDialog extends QkBaseDialog implements View.OnClickListener {

    /**
     * Root card of the layout; it only receives the theme background.
     */
    View container;
    private ImageView ivTop;
    private FrameLayout flProgressLayout;

    private TextView tvProgress;
    private ProgressBar pbDownload;
    private TextView tvPackage;
    private TextView tvPositive, tvNegative;
    private View vInterval;

    // 是否需要下载
    private boolean needDownload;
    // 是否展示进度条按钮
    private boolean uiShowProgress;

    public QkUpdateAPPDialog(QKDialog.Builder builder) {
        super(builder);
        initViews();

        initListeners();
    }


    /**
     * setContentView must run before the findViewById calls, because the dialog looks views up in
     * its installed content. Outside taps never cancel this dialog, whatever the builder says.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_update_app, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);

        ivTop = (ImageView) findViewById(R.id.qkui_dialog_iv_top);
        tvTitle = (TextView) findViewById(R.id.qkui_dialog_tv_title);
        tvPackage = (TextView) findViewById(R.id.qkui_dialog_tv_package);
        tvDesc = (TextView) findViewById(R.id.qkui_dialog_tv_desc);
        pbDownload = (ProgressBar) findViewById(R.id.qkui_dialog_pb_download);
        tvProgress = (TextView) findViewById(R.id.qkui_dialog_btn_progress_txt);
        tvPositive = (TextView) findViewById(R.id.qkui_dialog_btn_positive_ver);
        tvNegative = (TextView) findViewById(R.id.qkui_dialog_btn_negative_ver);

        vInterval = contentView.findViewById(R.id.qkui_dialog_v_interval_ver);
        flProgressLayout = (FrameLayout) findViewById(R.id.qkui_dialog_progress_layout);
        container = contentView.findViewById(R.id.qkui_dialog_container);

        // -1 means no icon was supplied, so the layout's own image stays.
        if (iconResId != -1) {
            ivTop.setImageResource(iconResId);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(packageDesc)) {
            tvPackage.setText(packageDesc);
            tvPackage.setVisibility(View.VISIBLE);
        } else {
            tvPackage.setText("");
            tvPackage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setText("");
            tvDesc.setVisibility(View.GONE);
        }

        // With both texts, both buttons and the divider show. With one text, the other button and
        // the divider are hidden. With neither, all three are hidden.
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
            tvPositive.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);
            vInterval.setVisibility(View.GONE);
        }

        // Runs after the button branches so a forced update hides the negative button even when
        // negativeTxt was given.
        if (forceUpdate) {
            tvNegative.setVisibility(View.GONE);
            vInterval.setVisibility(View.GONE);
        }

        // Each theme value overrides the layout only when it is not null or the -1 sentinel. The
        // description color is used for both the package text and the description.
        if (QkUi.getInstance().getDialogTheme() != null) {
            if (QkUi.getInstance().getDialogTheme().getDialogBg() != null) {
                this.container.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getDialogBg());
            }
            if (QkUi.getInstance().getDialogTheme().getTitleColor() != -1) {
                tvTitle.setTextColor(QkUi.getInstance().getDialogTheme().getTitleColor());
            }
            if (QkUi.getInstance().getDialogTheme().getDescColor() != -1) {
                tvPackage.setTextColor(QkUi.getInstance().getDialogTheme().getDescColor());
            }
            if (QkUi.getInstance().getDialogTheme().getDescColor() != -1) {
                tvDesc.setTextColor(QkUi.getInstance().getDialogTheme().getDescColor());
            }
            if (QkUi.getInstance().getDialogTheme().getProgressBarDrawable() != null) {
                pbDownload.setProgressDrawable(QkUi.getInstance().getDialogTheme().getProgressBarDrawable());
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

    /**
     * Must run after initViews, which assigns both buttons.
     */
    private void initListeners() {
        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id. With no listener, either button just dismisses; with one,
        // closing the dialog is left to the listener.
        if (v.getId() == R.id.qkui_dialog_btn_positive_ver) {
            if (iDialogNormalListener != null) {
                // needDownload lets the listener choose between starting a download and installing
                // a package that is already present.
                iDialogNormalListener.onPositiveClick(this, tvPositive, needDownload);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.qkui_dialog_btn_negative_ver) {
            if (iDialogNormalListener != null) {
                // uiShowProgress tells the listener whether this button currently means moving the
                // download to the background or postponing the upgrade.
                iDialogNormalListener.onNegativeClick(this, tvNegative, uiShowProgress);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When forceUpdate is set, the back key does nothing, so the dialog can only be closed
        // through the listener.
        if (!forceUpdate) {
            super.onBackPressed();
        }
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // The field keeps the value as passed; the clamping below affects only what is displayed.
        this.progress = progress;
        // Negative values show as 0. Any value of 100 or more fills the bar and switches to the
        // completion text. For example, -5 gives an empty bar at 0%, 42 gives 42%, and 150 gives a
        // full bar marked complete.
        if (progress < 0) {
            progress = 0;
        }

        if (progress < 100) {
            pbDownload.setProgress(progress);
            tvProgress.setText("正在下载 " + progress + "%");
        } else {
            pbDownload.setProgress(100);
            tvProgress.setText("下载完成");
        }
    }

    @Override
    public void showProgress(boolean showProgress) {
        super.showProgress(showProgress);
        this.uiShowProgress = showProgress;
        // Swaps the positive button for the progress layout while the negative button stays
        // visible.
        flProgressLayout.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        tvPositive.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        // While progress shows, the negative button offers to move the download to the background.
        // Otherwise its label is restored from needDownload, so setNeedDownload should be called
        // first for the correct delay text.
        tvNegative.setText(showProgress ?
                R.string.upgrade_move_download_background :
                needDownload ? R.string.upgrade_no_pkg_delay : R.string.upgrade_has_pkg_delay);
    }


    @Override
    public void setIconResId(int iconResId) {
        super.setIconResId(iconResId);
        // Only positive ids are applied, so 0 or -1 leaves the current image. The null check
        // covers a call made before initViews has assigned ivTop.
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

    @Override
    public ImageView getTopImageView() {
        return ivTop;
    }

    @Override
    public void setForceUpdate(boolean forceUpdate) {
        super.setForceUpdate(forceUpdate);
        // Only hides the button. Passing false does not bring back a negative button that is
        // already hidden.
        if (forceUpdate) {
            tvNegative.setVisibility(View.GONE);
            vInterval.setVisibility(View.GONE);
        }
    }

    // 是否需要下载
    @Override
    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
        // true selects the upgrade_no_pkg_* label pair and false the upgrade_has_pkg_* pair.
        // Either way this replaces any button texts that came from the builder.
        if (needDownload) {
            tvPositive.setText(R.string.upgrade_no_pkg_confirm);
            tvNegative.setText(R.string.upgrade_no_pkg_delay);
        } else {
            tvPositive.setText(R.string.upgrade_has_pkg_confirm);
            tvNegative.setText(R.string.upgrade_has_pkg_delay);
        }
    }

    /**
     * Lets callers restyle or refill the package line after construction.
     */
    @Override
    public TextView getPackageTextView() {
        return tvPackage;
    }
}
