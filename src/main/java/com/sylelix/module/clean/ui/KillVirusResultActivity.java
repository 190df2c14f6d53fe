/*
 * Shows the result of a virus scan. initData reads the number of running apps from the intent,
 * writes a summary line and asks the presenter for the scan result, which comes back through
 * showScanResult and fills the list. initView must run before initData because initData writes
 * into the description view that initView finds.
 */
package com.sylelix.module.clean.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.bean.VirusBean;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.adapter.VirusResultAdapter;
import com.sylelix.module.clean.presenter.VirusResultPresenter;
import com.sylelix.module.clean.presenter.VirusResultView;

import java.util.List;

@Route(path = "/clean/virus/result")
public class KillVirusResultActivity extends BaseActivity<VirusResultView, VirusResultPresenter> implements VirusResultView {

    private AppCompatTextView mDesView;
    private RecyclerView mRecyclerView;
    /**
     * Count from the "appNum" extra, 0 when the extra is missing; showScanResult uses it again.
     */
    private int mRunningAppNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kill_virus_result);
        initView();
        initData();
    }

    @Override
    protected VirusResultPresenter getPresenter() {
        return new VirusResultPresenter();
    }

    protected void initView() {
        ToolbarWidget toolbarWidget = findViewById(R.id.tool_bar);

        setSupportActionBar(toolbarWidget);

        // getSupportActionBar is non-null here only because the toolbar was made the action bar
        // just above.
        getSupportActionBar().setTitle("病毒查杀");

        toolbarWidget.setTitleColor(getResources().getColor(android.R.color.white));

        toolbarWidget.setNavigationIcon(R.mipmap.common_back_white_icon);
        toolbarWidget.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //状态栏
        ImmersionBar.with(this)
                .titleBar(toolbarWidget)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .barColor(R.color.clean_kill_virus_result_color).init();

        mDesView = findViewById(R.id.clean_kill_virus_result_des);
        mRecyclerView = findViewById(R.id.clean_kill_virus_result_view);
    }

    protected void initData() {
        mRunningAppNum = getIntent().getIntExtra("appNum", 0);
        mDesView.setText("耗时五秒，共检测" + mRunningAppNum + "个应用程序");
        mPresenter.requestScanResult();
    }

    @Override
    public void showScanResult(List<VirusBean> list) {
        // Needs at least two entries in the list; the second entry's description is replaced with
        // the app count, so 12 apps gives "12个应用程序已被扫描".
        list.get(1).des = mRunningAppNum + "个应用程序已被扫描";
        // A fresh adapter is built on each call, so a repeated result replaces the list rather
        // than adding to it.
        VirusResultAdapter adapter = new VirusResultAdapter(R.layout.view_virus_scan_result_item);
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(list);
    }
}
