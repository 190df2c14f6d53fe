/*
 * Runs the phone cool-down scan. Without usage-stats access it shows a permission guide; otherwise
 * it shows the title, adds an animated scan view and lists running processes. The process list is
 * turned into app entries holding label and package name. The result screen opens with them no
 * sooner than four seconds after the scan began, and this activity then closes. A scan failure
 * shows a toast and closes the activity, and on later resumes onResume re-checks the permission,
 * so granting access in settings and coming back starts the scan.
 */
package com.sylelix.module.clean.ui.temperature;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.CleanServiceUtil;
import com.sylelix.mclean.export.bean.AppBean;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.biz.data.bean.ProcessInfo;
import com.sylelix.module.clean.biz.data.utils.AppProcessUtil;
import com.sylelix.module.clean.biz.data.utils.AppSizeUtils;
import com.sylelix.module.clean.ui.view.SpeedUpGuideView;
import com.sylelix.module.clean.ui.view.TemperatureScanView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Route(path = "/clean/temperature")
public class TemperatureActivity extends BaseActivity {

    TemperatureScanView mScanView;

    private FrameLayout mContentView;
    private View mTitleView;
    private SpeedUpGuideView guideView;

    /**
     * False only for the first onResume, which directly follows onCreate, where initData has
     * already chosen guide or scan; it is set true afterwards so each later resume re-checks the
     * permission.
     */
    private boolean mIsStartScan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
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

        mContentView = findViewById(R.id.clean_temperature_content_view);
        mTitleView = findViewById(R.id.clean_temperature_title_view);
        // The guide comes from the layout and is only switched between visible and gone.
        guideView = findViewById(R.id.guide_view);
        guideView.setTitle("手机降温，让手机快到飞起");
        guideView.setSwitchClickListener(new SpeedUpGuideView.SwitchClickListener() {
            @Override
            public void onClick() {
                AppSizeUtils.getInstance().requestPermission(TemperatureActivity.this);
            }
        });
    }

    protected void initData() {
        // The guide and the title replace each other, and the scan starts only when access is
        // granted.
        if (!AppSizeUtils.getInstance().hasUsageStatsPermission(this)) {
            guideView.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
        } else {
            guideView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            startScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mIsStartScan) {
            if (!AppSizeUtils.getInstance().hasUsageStatsPermission(this)) {
                guideView.setVisibility(View.VISIBLE);
                mTitleView.setVisibility(View.GONE);
            } else {
                guideView.setVisibility(View.GONE);
                mTitleView.setVisibility(View.VISIBLE);
                startScan();
            }
        }

        mIsStartScan = true;
    }

    private void startScan() {
        addScanView();
        // Taken before the scan so the scan's own time counts toward the four-second minimum
        // below.
        final long startTime = System.currentTimeMillis();
        AppProcessUtil.getSystemProcess(this, new AppProcessUtil.Callback() {
            @Override
            public void onResult(List<ProcessInfo> processes) {
                // Only label and package name are carried over to the result screen.
                final ArrayList<AppBean> apps = new ArrayList<>();
                for (ProcessInfo o : processes) {
                    AppBean bean = new AppBean();
                    bean.label = o.label;
                    bean.packageName = o.getPackageName();
                    apps.add(bean);
                }
                long duration = System.currentTimeMillis() - startTime;
                if (!TemperatureActivity.this.isFinishing()) {
                    // Keeps the scan screen up for at least 4000 ms: a 1500 ms scan waits a
                    // further 2500 ms, while a 5000 ms scan navigates at once.
                    if (duration < 4000) {
                        // Posting through the view runs navigation on the main thread; the closing
                        // check is repeated because the activity may finish during the wait.
                        mContentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TemperatureActivity.this.isFinishing()) {
                                    CleanServiceUtil.navigateTemperatureResult(apps);
                                    TemperatureActivity.this.finish();
                                }
                            }
                        }, 4000 - duration);
                    } else {
                        mContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                CleanServiceUtil.navigateTemperatureResult(apps);
                                TemperatureActivity.this.finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError() {
                // The error may come off the main thread, so the toast and finish are posted and
                // skipped if the activity is already closing.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TemperatureActivity.this.isFinishing()) {
                            Toast.makeText(TemperatureActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
                            TemperatureActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    private void addScanView() {
        // A new scan view is created and added on every call, and mScanView points to the latest
        // one.
        mScanView = new TemperatureScanView(this);
        // A 272 dp square placed 175 dp below the top and centred horizontally; dp2px turns dp
        // into pixels for the screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                AutoSizeUtils.dp2px(this, 272),
                AutoSizeUtils.dp2px(this, 272));
        params.topMargin = AutoSizeUtils.dp2px(this, 175);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mContentView.addView(mScanView, params);
    }

    @Override
    protected void onDestroy() {
        // Null when no scan was started, for example while only the permission guide has been
        // shown.
        if (mScanView != null) {
            mScanView.stopAnimation();
        }
        super.onDestroy();
    }
}
