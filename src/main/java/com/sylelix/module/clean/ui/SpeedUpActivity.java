/*
 * Runs the phone speed-up flow as a series of screens swapped in one container: a usage-stats
 * permission guide, a scan, a scan summary, an optional per-app detail list and a finish screen.
 * Each screen view is created on first use and then reused, and every switch clears the container
 * before adding the next view. The process list from the scan goes through scanFinish to both the
 * detail screen and doSpeedUp, and a successful kill ends in speedUpFinish, which posts an event.
 * The step field records the current screen so onResume can tell when the user is coming back from
 * the permission guide.
 */
package com.sylelix.module.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.event.SpeedUpEvent;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.biz.data.bean.ProcessInfo;
import com.sylelix.module.clean.biz.data.utils.AppProcessUtil;
import com.sylelix.module.clean.biz.data.utils.AppSizeUtils;
import com.sylelix.module.clean.ui.view.SpeedUpDetailView;
import com.sylelix.module.clean.ui.view.SpeedUpFinishView;
import com.sylelix.module.clean.ui.view.SpeedUpGuideView;
import com.sylelix.module.clean.ui.view.SpeedUpScanFinishView;
import com.sylelix.module.clean.ui.view.SpeedUpScanView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/clean/speedup")
public class SpeedUpActivity extends AppCompatActivity {

    /**
     * Step values; only STEP_PERMISSION is compared against, in onResume, while the others just
     * record which screen is showing.
     */
    private static final int STEP_PERMISSION = 0;
    private static final int STEP_SCAN = 1;
    private static final int STEP_SCAN_FINISH = 2;
    private static final int STEP_SCAN_DETAIL = 3;
    private static final int STEP_SPEEDUP_PROCESS = 4;
    private static final int STEP_SPEEDUP_FINISH = 5;

    private FrameLayout container;
    private SpeedUpGuideView speedUpGuideView;
    private SpeedUpScanView speedUpScanView;
    private SpeedUpScanFinishView speedUpScanFinishView;
    private SpeedUpDetailView speedUpDetailView;
    private SpeedUpFinishView speedUpFinishView;

    /**
     * -1 means no screen has been chosen yet.
     */
    private int step = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedup);

        initTitleBar();
        initStatusBar();

        container = findViewById(R.id.container);

        // Without usage-stats access the scan cannot start, so the guide is shown first and the
        // scan waits for onResume.
        if (!AppSizeUtils.getInstance().hasUsageStatsPermission(this)) {
            showPermissionGuide();
        } else {
            startScan();
        }
    }

    private void initTitleBar() {
        ToolbarWidget toolbarWidget = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbarWidget);
        getSupportActionBar().setTitle("手机加速");
        toolbarWidget.setTitleColor(getResources().getColor(R.color.white));
        toolbarWidget.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .barColor(R.color.transparent)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate; checking the step keeps a scan already started
        // in onCreate from starting twice, so only a return to the guide with the permission now
        // granted starts it.
        if (step == STEP_PERMISSION) {
            if (AppSizeUtils.getInstance().hasUsageStatsPermission(this)) {
                startScan();
            }
        }
    }

    private void showPermissionGuide() {
        step = STEP_PERMISSION;
        if (speedUpGuideView == null) {
            speedUpGuideView = new SpeedUpGuideView(this);
            speedUpGuideView.setSwitchClickListener(new SpeedUpGuideView.SwitchClickListener() {
                @Override
                public void onClick() {
                    // Sends the user off to grant access; the scan starts in onResume once they
                    // come back with it granted.
                    AppSizeUtils.getInstance().requestPermission(SpeedUpActivity.this);
                }
            });
        }
        // A view can have only one parent and the container shows one step at a time, so the old
        // screen is removed first.
        container.removeAllViews();
        container.addView(speedUpGuideView);
    }

    private void startScan() {
        step = STEP_SCAN;

        container.removeAllViews();
        if (speedUpScanView == null) {
            speedUpScanView = new SpeedUpScanView(this);
        }
        container.addView(speedUpScanView);

        // The result may arrive after the activity is gone; onResult does not check for that.
        AppProcessUtil.getSystemProcess(this, new AppProcessUtil.Callback() {
            @Override
            public void onResult(final List<ProcessInfo> processes) {
                // The animation and the delayed scanFinish both use 2000 ms, so the summary
                // appears as the animation ends; posting through the view also runs scanFinish on
                // the main thread.
                speedUpScanView.startScanAnimation(2000);
                speedUpScanView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanFinish(processes);
                    }
                }, 2000);
            }

            @Override
            public void onError() {
                // The error may arrive off the main thread, so the toast and finish are posted to
                // the view and skipped if the activity is already closing.
                speedUpScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!SpeedUpActivity.this.isFinishing()) {
                            Toast.makeText(SpeedUpActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
                            SpeedUpActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    private void scanFinish(final List<ProcessInfo> processes) {
        step = STEP_SCAN_FINISH;

        if (speedUpScanFinishView == null) {
            speedUpScanFinishView = new SpeedUpScanFinishView(this);
            // The listener is set only when the view is first built, so both buttons act on the
            // process list passed in that first call.
            speedUpScanFinishView.setClickListener(new SpeedUpScanFinishView.ClickListener() {
                @Override
                public void onClickDetail() {
                    scanDetail(processes);
                }

                @Override
                public void onClickSpeedUp() {
                    doSpeedUp(processes);
                }
            });
        }
        container.removeAllViews();
        container.addView(speedUpScanFinishView);
    }

    private void scanDetail(List<ProcessInfo> processes) {
        step = STEP_SCAN_DETAIL;

        if (speedUpDetailView == null) {
            speedUpDetailView = new SpeedUpDetailView(this);
            speedUpDetailView.setCallback(new SpeedUpDetailView.Callback() {
                @Override
                public void onClickSpeedUp(List<ProcessInfo> selected) {
                    // Only the apps picked in the detail view are killed, not the full scan list.
                    doSpeedUp(selected);
                }
            });
        }
        // Set on each visit, so the reused detail view shows the list passed this time.
        speedUpDetailView.setAppList(processes);
        container.removeAllViews();
        container.addView(speedUpDetailView);
    }

    /**
     * step stays at the scan-finish or detail step while processes are being killed; the finish
     * screen appears only on success.
     */
    private void doSpeedUp(List<ProcessInfo> processes) {
        AppProcessUtil.killProcess(processes, new AppProcessUtil.Callback() {
            @Override
            public void onResult(List<ProcessInfo> processes) {
                speedUpFinish();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * A successful kill, from either speed-up button, ends here; the event tells other screens that
     * a speed-up took place.
     */
    private void speedUpFinish() {
        this.step = STEP_SPEEDUP_FINISH;

        if (speedUpFinishView == null) {
            speedUpFinishView = new SpeedUpFinishView(this);
        }
        container.removeAllViews();
        container.addView(speedUpFinishView);
        EventBus.getDefault().post(new SpeedUpEvent());
    }
}
