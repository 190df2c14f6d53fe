/*
 * Shows a dialog offering a doubled coin reward, displaying the extra coins and the multiplier
 * passed at construction. The close button and the double button each dismiss the dialog and log a
 * click through CountUtil. Only the double button then notifies the RewardOnDouble listener, if
 * one has been set.
 */
package com.sylelix.shortvideo.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.lib.base.BaseDialog;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.shortvideo.R;

public class ShortVDoubleDialog extends BaseDialog {

    ImageView ivClose;

    private TextView tvDbCount;

    private TextView tvShortDCoin;

    private RelativeLayout relayBtn;

    private int _multiple;

    private Integer _extra;

    private RewardOnDouble rewardOnDouble;

    /**
     * Leaves _extra null and _multiple 0, so with this constructor the coin text reads "null" and
     * the multiplier text "0".
     */
    public ShortVDoubleDialog(Context context) {
        super(context, R.style.SpeedDialog);
    }

    public ShortVDoubleDialog(Context context, Integer extra, int multiple) {
        super(context, R.style.SpeedDialog);
        _extra = extra;
        _multiple = multiple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shv_dialog_short_v);
        // Together with setCancelable(false), this blocks back presses and outside taps, so only
        // the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ivClose = findViewById(R.id.ivDbClosed);
        tvDbCount = findViewById(R.id.tvDbCount);
        tvShortDCoin = findViewById(R.id.tvShortDCoin);
        relayBtn = findViewById(R.id.relayBtn);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVDoubleDialog.this.dismiss();
                //关闭
                CountUtil.doClick(98, 1615);
            }
        });
        relayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so even with no listener set a tap still closes
                // it and still logs the click.
                ShortVDoubleDialog.this.dismiss();
                //双倍领取，回调给主页面进行点击处理
                if (rewardOnDouble != null) {
                    rewardOnDouble.onDoubleClick();
                }
                //点击双倍领取
                CountUtil.doClick(98, 1614);
            }
        });

        // The texts are set once, in onCreate, from constructor values. String.valueOf on the
        // boxed extra yields "null" when it is null.
        tvShortDCoin.setText(String.valueOf(_extra));
        tvDbCount.setText(String.valueOf(_multiple));
    }

    /**
     * The click handler reads this field at tap time, so it can be set before or after the dialog
     * is shown.
     */
    public void setRewardOnDouble(RewardOnDouble rewardOnDouble) {
        this.rewardOnDouble = rewardOnDouble;
    }

    public interface RewardOnDouble {
        void onDoubleClick();
    }
}
