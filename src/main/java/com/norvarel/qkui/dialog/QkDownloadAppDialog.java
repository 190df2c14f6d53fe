/*
 * Builds a download-offer dialog from the inherited downloadAppModel and progress. initViews fills
 * the logo, name, coin, tips and description, hiding each text view whose value is empty. It then
 * maps progress onto the bar, the label and the enabled state of the get-coin button. A QkUi
 * theme, when one is set, is applied last and overrides the layout's backgrounds and colors.
 * setProgress repeats the same progress mapping for later updates, and onClick routes close and
 * get-coin taps to the inherited listener.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.qkui.QkUi;
import com.norvarel.qkui.R;

/**
 * <p>
 * 下载应用Dialog
 * </p>
 */

public class QkDownloadAppDialog extends QkBaseDialog implements View.OnClickListener{

    /**
     * Public, and also returned by getTopImageView, so outside code can reach the logo view
     * directly.
     */
    public ImageView ivLogo;
    private TextView tvCoins;//显示金币数
    private TextView tvTips;
    public ProgressBar pbDownload;
    private TextView tvProgress;
    private TextView tvGetCoin;//显示下载或者领取金币
    private ImageView ivClose;
    /**
     * Root view whose background the theme's dialog drawable replaces.
     */
    View container;  //背景

    public QkDownloadAppDialog(QKDialog.Builder builder) {
        super(builder);
        initViews();
        initListeners();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_download_app,null);
        // The content view must be set before the findViewById calls below, because they search
        // the dialog's window content.
        setContentView(rootView);
        // Outside taps do not close this dialog; the close icon dismisses it.
        setCanceledOnTouchOutside(false);
        ivLogo = (ImageView) findViewById(R.id.qkui_dialog_iv_logo);
        tvTitle = (TextView) findViewById(R.id.qkui_dialog_app_title);
        tvCoins = (TextView) findViewById(R.id.qkui_dialog_app_coin);
        tvTips = (TextView) findViewById(R.id.qkui_dialog_app_tips);
        tvDesc = (TextView) findViewById(R.id.qkui_dialog_tv_desc);
        pbDownload = (ProgressBar) findViewById(R.id.qkui_dialog_pb_download);
        tvProgress = (TextView) findViewById(R.id.qkui_dialog_btn_progress_txt);
        tvGetCoin = (TextView) findViewById(R.id.qkui_dialog_btn_get_coin);
        ivClose = (ImageView) findViewById(R.id.qkui_dialog_iv_bottom_colse);
        container = rootView.findViewById(R.id.qkui_dialog_container);
        // With no model, every view keeps its layout defaults and progress is not applied to the
        // bar at all.
        if(downloadAppModel != null){
            // Resource ids are positive, so a value of 0 or less leaves the layout's logo in
            // place.
            if(downloadAppModel.getIconResId() > 0){
                ivLogo.setImageResource(downloadAppModel.getIconResId());
            }
            if(!TextUtils.isEmpty(downloadAppModel.getAppName())){
                tvTitle.setText(downloadAppModel.getAppName());
                tvTitle.setVisibility(View.VISIBLE);
            }else {
                tvTitle.setText("");
                tvTitle.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(downloadAppModel.getAppCoins())){
                tvCoins.setText(downloadAppModel.getAppCoins());
                tvCoins.setVisibility(View.VISIBLE);
            }else {
                tvCoins.setText("");
                tvCoins.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(downloadAppModel.getAppTips())){
                tvTips.setText(downloadAppModel.getAppTips());
                tvTips.setVisibility(View.VISIBLE);
            }else {
                tvTips.setText("");
                tvTips.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(downloadAppModel.getAppDesc())){
                tvDesc.setText(downloadAppModel.getAppDesc());
                tvDesc.setVisibility(View.VISIBLE);
            }else {
                tvDesc.setText("");
                tvDesc.setVisibility(View.GONE);
            }
            // Clamps from below: a progress of -5 shows as 0 on the bar and as "正在下载 0%" in the
            // label.
            if(progress < 0){
                progress = 0;
            }
            // Below 100 the get-coin button stays disabled. At 100 or above (e.g. 130), progress
            // is capped at 100, the label switches to the completed text and the button becomes
            // enabled.
            if(progress < 100){
                pbDownload.setProgress(progress);
                tvProgress.setText("正在下载 " + progress + "%");
                tvGetCoin.setEnabled(false);
            }else {
                progress = 100;
                pbDownload.setProgress(progress);
                tvProgress.setText("下载完成");
                tvGetCoin.setEnabled(true);
            }
            if(!TextUtils.isEmpty(downloadAppModel.getBtnStr())){
                tvGetCoin.setText(downloadAppModel.getBtnStr());
            }else {
                tvGetCoin.setText("");
            }
        }
        //主题change
        if(QkUi.getInstance().getDialogTheme() != null) {
            if(QkUi.getInstance().getDialogTheme().getDialogBg() != null) {
                container.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getDialogBg());
            }
            if(QkUi.getInstance().getDialogTheme().getTitleColor() != -1) {
                tvTitle.setTextColor(QkUi.getInstance().getDialogTheme().getTitleColor());
            }
            if(QkUi.getInstance().getDialogTheme().getCoinTxtBg() != null) {
                tvCoins.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getCoinTxtBg());
            }
            if(QkUi.getInstance().getDialogTheme().getCoinTextColor() != -1) {
                tvCoins.setTextColor(QkUi.getInstance().getDialogTheme().getCoinTextColor());
            }
            if(QkUi.getInstance().getDialogTheme().getTipsTextColor() != -1) {
                tvTips.setTextColor(QkUi.getInstance().getDialogTheme().getTipsTextColor());
            }
            if(QkUi.getInstance().getDialogTheme().getDescColor() != -1) {
                tvDesc.setTextColor(QkUi.getInstance().getDialogTheme().getDescColor());
            }
            if(QkUi.getInstance().getDialogTheme().getProgressBarDrawable() != null) {
                pbDownload.setProgressDrawable(QkUi.getInstance().getDialogTheme().getProgressBarDrawable());
            }
            // The get-coin button takes the theme's negative-button background and text color.
            if(QkUi.getInstance().getDialogTheme().getBtnNegativeBg() != null) {
                tvGetCoin.setBackgroundDrawable(QkUi.getInstance().getDialogTheme().getBtnNegativeBg());
            }
            if(QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor() != null) {
                tvGetCoin.setTextColor(QkUi.getInstance().getDialogTheme().getBtnNegativeTextColor());
            }
        }

    }
    private void initListeners() {
        tvProgress.setOnClickListener(this);
        tvGetCoin.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Close first notifies the listener, then always dismisses.
        if(view.getId() == R.id.qkui_dialog_iv_bottom_colse){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onIvCloseClick();
            }
            dismiss();
        }else if(view.getId() == R.id.qkui_dialog_btn_get_coin){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onGetCoinClick(this, tvGetCoin);
            }else {
                dismiss();
            }
        }
    }

    @Override //设置进度
    public void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
        if(progress < 0){
            progress = 0;
        }
        if(progress < 100){
            pbDownload.setProgress(progress);
            tvProgress.setText("正在下载 " + progress + "%");
            tvGetCoin.setEnabled(false);
        }else {
            pbDownload.setProgress(100);
            tvProgress.setText("下载完成");
            tvGetCoin.setEnabled(true);
        }
    }

    @Override
    public ImageView getTopImageView() {
        return ivLogo;
    }
}
