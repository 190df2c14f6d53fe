/*
 * Shows the cool-down result. initData reads the app list from the "apps" extra and asks the
 * presenter for a temperature and for list entries, which come back through showTemperature and
 * showScanResult. The snow button closes this screen and opens the snow screen.
 */
package com.sylelix.module.clean.ui.temperature;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.CleanServiceUtil;
import com.sylelix.mclean.export.bean.AppBean;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.adapter.ExpandableItemAdapter;
import com.sylelix.module.clean.presenter.TemperatureResultPresenter;
import com.sylelix.module.clean.presenter.TemperatureResultView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/clean/temperature/result")
public class TemperatureResultActivity extends BaseActivity<TemperatureResultView, TemperatureResultPresenter> implements TemperatureResultView {

    AppCompatTextView mTemperatureView;
    RecyclerView mRecyclerView;
    AppCompatTextView mSnowFallView;

    ExpandableItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_result);
        initView();
        initData();
    }

    protected void initView() {
        ToolbarWidget toolbarWidget = findViewById(R.id.tool_bar);

        setSupportActionBar(toolbarWidget);

        getSupportActionBar().setTitle("手机降温");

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
                .barColor(R.color.colorPrimary).init();

        // initView must run before initData, since the results are written into these views.
        mTemperatureView = findViewById(R.id.clean_temperature_score_view);
        mRecyclerView = findViewById(R.id.clean_temperature_result_view);
        mSnowFallView = findViewById(R.id.clean_temperature_result_snow_btn);
        mSnowFallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the activity to close, so the navigation on the next line
                // still runs.
                finish();
                CleanServiceUtil.navigateTemperatureSnow();
            }
        });
    }

    @Override
    protected TemperatureResultPresenter getPresenter() {
        return new TemperatureResultPresenter();
    }

    protected void initData() {
        // Null when the extra is absent; it is passed to the presenter as is.
        ArrayList<AppBean> appBeans = getIntent().getParcelableArrayListExtra("apps");
        mPresenter.requestTemperature();
        mPresenter.requestScanResult(appBeans);
    }

    @Override
    public void showTemperature(final int temperature) {
        // Posting to the view puts setText on the main thread, so this may be called from any
        // thread.
        mTemperatureView.post(new Runnable() {
            @Override
            public void run() {
                // Appending an empty string turns the int into text, so 38 becomes "38".
                mTemperatureView.setText(temperature + "");
            }
        });
    }

    @Override
    public void showScanResult(List<MultiItemEntity> list) {
        // A new adapter is built for each result, replacing any earlier list.
        mAdapter = new ExpandableItemAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        // Opens the first group so its items are visible without a tap.
        mAdapter.expand(0);
    }
}
