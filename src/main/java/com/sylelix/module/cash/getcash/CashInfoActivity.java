/*
 * Shows the detail of one withdrawal record, which arrives in the launching Intent as a serialized
 * CashHistory under KEY_CASHHISTORY. onCreate sets the layout, initViews configures the toolbar
 * and status bar and finds every view, and initData then reads the extra and fills the views. The
 * record's status drives a two-step progress display. Submission is shown as done in all three
 * known statuses, and the second step shows pending, success or failure. Without a record, every
 * view keeps its layout defaults.
 */
package com.sylelix.module.cash.getcash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.cash.R;
import com.sylelix.cash.export.bean.CashHistory;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;

public class CashInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers must put a Serializable CashHistory under this key. Any other type makes the cast in
     * getIntentData throw.
     */
    public static final String KEY_CASHHISTORY = "key_cashhistory";

    private CashHistory cashHistory;
    private ImageView statusIcon;
    private View firstStatusLine;
    private TextView submitStatusTv;
    private TextView createTimeTv;
    private View secondStatusLine;
    private ImageView secondIcon;
    private TextView secondStatusTv;
    private TextView secondTimeTv;
    private TextView cashMoneyTv;
    private TextView cashMoneyNumberTv;
    private TextView glodTv;
    private TextView glodNumberTv;
    private TextView cashTypeTv;
    private TextView cashTypeNameTv;
    private TextView cashAccountTv;
    private TextView cashAccountNameTv;

    /**
     * Must run after setContentView because findViewById searches the content view. onCreate keeps
     * that order.
     */
    protected void initViews() {
        ToolbarWidget toolbarWidget = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbarWidget);
        // getSupportActionBar returns the toolbar just installed, so it is non-null here.
        getSupportActionBar().setTitle("提现详情");
        toolbarWidget.setTitleColor(getResources().getColor(R.color.c_black));
        toolbarWidget.setNavigationIcon(R.mipmap.common_back_black_icon);
        toolbarWidget.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // White status and navigation bars with dark icons, so the system bar content stays
        // readable.
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();

        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        firstStatusLine = findViewById(R.id.firstStatusLine);
        submitStatusTv = (TextView) findViewById(R.id.submitStatusTv);
        createTimeTv = (TextView) findViewById(R.id.createTimeTv);
        secondStatusLine = findViewById(R.id.secondStatusLine);
        secondIcon = (ImageView) findViewById(R.id.secondIcon);
        secondStatusTv = (TextView) findViewById(R.id.secondStatusTv);
        secondTimeTv = (TextView) findViewById(R.id.secondTimeTv);
        cashMoneyTv = (TextView) findViewById(R.id.cashMoneyTv);
        cashMoneyNumberTv = (TextView) findViewById(R.id.cashMoneyNumberTv);
        glodTv = (TextView) findViewById(R.id.glodTv);
        glodNumberTv = (TextView) findViewById(R.id.glodNumberTv);
        cashTypeTv = (TextView) findViewById(R.id.cashTypeTv);
        cashTypeNameTv = (TextView) findViewById(R.id.cashTypeNameTv);
        cashAccountTv = (TextView) findViewById(R.id.cashAccountTv);
        cashAccountNameTv = (TextView) findViewById(R.id.cashAccountNameTv);
    }

    /**
     * getIntentData must run first because refreshCashInfoData reads the cashHistory field that it
     * sets.
     */
    protected void initData() {
        getIntentData();
        refreshCashInfoData();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_info);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The new Intent is neither stored nor read, so the screen keeps showing the record it was
     * created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Null when the extra is absent, which leaves refreshCashInfoData doing nothing.
        cashHistory = (CashHistory) intent.getSerializableExtra(KEY_CASHHISTORY);

    }

    private void refreshCashInfoData() {
        if (cashHistory != null) {
            // Status 0 highlights only the first line, marks the second step as pending and shows
            // no finish time. Status 1 highlights both lines and shows the finish time. Status 2
            // does the same but appends the error message in red. Any other status leaves the step
            // views unchanged.
            switch (cashHistory.getStatus()) {
                case 0:
                    submitStatusTv.setText("提现申请已提交");
                    submitStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));
                    createTimeTv.setText(cashHistory.getApplyTime());
                    statusIcon.setImageResource(R.mipmap.ic_wancheng);
                    firstStatusLine.setBackgroundColor(this.getResources().getColor(R.color.bg_fbc048));
                    secondStatusLine.setBackgroundColor(this.getResources().getColor(R.color.bg_f4f4f4));
                    secondIcon.setImageResource(R.mipmap.ic_weiwangcheng);
                    secondStatusTv.setText("正在提现中");
                    secondStatusTv.setTextColor(getResources().getColor(R.color.txt_999999));
                    break;
                case 1:
                    submitStatusTv.setText("提现申请已提交");
                    submitStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));
                    createTimeTv.setText(cashHistory.getApplyTime());
                    statusIcon.setImageResource(R.mipmap.ic_wancheng);
                    firstStatusLine.setBackgroundColor(this.getResources().getColor(R.color.bg_fbc048));
                    secondStatusLine.setBackgroundColor(this.getResources().getColor(R.color.bg_fbc048));
                    secondIcon.setImageResource(R.mipmap.ic_wancheng);
                    secondStatusTv.setText("提现成功");
                    secondTimeTv.setText(cashHistory.getFinishTime());
                    secondStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));
                    break;
                case 2:
                    submitStatusTv.setText("提现申请已提交");
                    submitStatusTv.setTextColor(getResources().getColor(R.color.txt_333333));
                    createTimeTv.setText(cashHistory.getApplyTime());
                    statusIcon.setImageResource(R.mipmap.ic_wancheng);
                    firstStatusLine.setBackgroundColor(this.getResources().getColor(R.color.bg_fbc048));
                    secondStatusLine.setBackgroundColor(this.getResources().getColor(R.color.bg_fbc048));
                    secondIcon.setImageResource(R.mipmap.ic_wancheng);
                    secondStatusTv.setText("提现失败 " + cashHistory.getErrorMessage());
                    secondStatusTv.setTextColor(getResources().getColor(R.color.c_be2300));
                    secondTimeTv.setText(cashHistory.getFinishTime());
                    break;
            }
            cashMoneyNumberTv.setText("¥" + cashHistory.getMoneyAmount());
            // Shows the coin value with its sign, unlike the history list, which shows its
            // absolute value.
            glodNumberTv.setText(cashHistory.getCoin() + "");
            // Channels 1, 2 and 3 map to the same three services as in the list. Other values keep
            // the layout's text.
            switch (cashHistory.getChannel()) {
                case 1:
                    cashTypeNameTv.setText("支付宝");
                    break;
                case 2:
                    cashTypeNameTv.setText("微信");
                    break;
                case 3:
                    cashTypeNameTv.setText("QQ");
                    break;
            }
            // The account name always comes from getAlipayUserName, whichever channel was used.
            cashAccountNameTv.setText(cashHistory.getAlipayUserName());
        }
    }


}
