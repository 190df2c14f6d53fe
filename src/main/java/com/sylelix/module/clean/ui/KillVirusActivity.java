/*
 * Virus-scan screen for /clean/virus, gated on the usage-stats permission: without it a guide view
 * asks for the permission, and with it the content view shows and a junk scan runs. While visible,
 * a scan arm rotates endlessly, four dots fade in and out as the arm sweeps their angle windows,
 * and a counter climbs from 0 to 100. Once installed-app junk is reported, the screen waits until
 * 5000 ms have passed since the scan began, stops the rotation, opens the result screen with the
 * app count and finishes.
 */
package com.sylelix.module.clean.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.CleanServiceUtil;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.biz.data.bean.AppCache;
import com.sylelix.module.clean.biz.data.bean.JunkNode;
import com.sylelix.module.clean.biz.data.entry.JunkFilesLoader;
import com.sylelix.module.clean.biz.data.utils.AppSizeUtils;
import com.sylelix.module.clean.biz.data.utils.PhoneUtils;
import com.sylelix.module.clean.presenter.VirusPresenter;
import com.sylelix.module.clean.presenter.VirusView;
import com.sylelix.module.clean.ui.view.SpeedUpGuideView;
import com.norvarel.platform.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/clean/virus")
public class KillVirusActivity extends BaseActivity<VirusView, VirusPresenter> implements VirusView {
    static final String TAG = "KillVirusActivity";
    private AppCompatTextView mScanResultView;
    private View mScanPoint1;
    private View mScanPoint2;
    private View mScanPoint3;
    private View mScanPoint4;
    /**
     * A new animator is built on every onResume and cancelled in onPause; the scan callback also
     * cancels it before leaving.
     */
    ObjectAnimator mRotateAnimation;
    private View mScanView;
    /**
     * startP maps each dot's start angle to its ViewPoint and is fixed after initData. showP holds
     * the dots now faded in, under the same keys. tempPoint gathers keys to drop from showP once
     * the loop over it ends.
     */
    HashMap<Integer, ViewPoint> startP = new HashMap<>();
    private SpeedUpGuideView mGuideView;
    private View mContentView;
    /**
     * False on the first onResume, which follows onCreate where initData has already checked the
     * permission; later resumes, such as a return from the permission screen, check again and may
     * start a scan.
     */
    private boolean mIsStartScan = false;
    List<Integer> tempPoint = new ArrayList<>();
    HashMap<Integer, ViewPoint> showP = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kill_virus);
        initView();
        initData();
    }

    @Override
    protected VirusPresenter getPresenter() {
        return new VirusPresenter();
    }

    protected void initView() {
        ToolbarWidget titleBar = findViewById(R.id.tool_bar);
        setSupportActionBar(titleBar);
        getSupportActionBar().setTitle("病毒查杀");
        //  设置标题字颜色
        titleBar.setTitleColor(getResources().getColor(android.R.color.white));
        titleBar.setNavigationIcon(R.mipmap.common_back_white_icon);
        titleBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KillVirusActivity.this.finish();
            }
        });
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .barColor(R.color.clean_kill_virus_main_color)
                .init();
        mScanResultView = findViewById(R.id.clean_kill_virus_score_view);
        View cancelScanLayout = findViewById(R.id.clean_kill_virus_cancel_btn);
        cancelScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScanView = findViewById(R.id.clean_kill_virus_scan_view);
        mScanPoint1 = findViewById(R.id.clean_kill_virus_scan_point1);
        mScanPoint2 = findViewById(R.id.clean_kill_virus_scan_point2);
        mScanPoint3 = findViewById(R.id.clean_kill_virus_scan_point3);
        mScanPoint4 = findViewById(R.id.clean_kill_virus_scan_point4);
        mContentView = findViewById(R.id.content_view);
        mGuideView = findViewById(R.id.guide_view);
        mGuideView.setTitle("手机杀毒，让手机快到飞起");
        mGuideView.setSwitchClickListener(new SpeedUpGuideView.SwitchClickListener() {
            @Override
            public void onClick() {
                // The guide switch only requests the permission; onResume handles the result when
                // the user comes back.
                AppSizeUtils.getInstance().requestPermission(KillVirusActivity.this);
            }
        });
    }

    protected void initData() {
        // virusScan has an empty body, so this call does not affect the scan started below.
        mPresenter.virusScan();
        // Each dot gets an angle window in degrees from start to end, such as 184 to 207 for s3;
        // startP is keyed by start, giving keys 28, 92, 184 and 296.
        ViewPoint s4 = new ViewPoint();
        s4.view = mScanPoint4;
        s4.start = 90 + 2;
        s4.end = 120 + 1;
        ViewPoint s3 = new ViewPoint();
        s3.view = mScanPoint3;
        s3.start = 180 + 4;
        s3.end = 210 - 3;
        ViewPoint s2 = new ViewPoint();
        s2.view = mScanPoint2;
        s2.start = 295 + 1;
        s2.end = 330 + 1;
        ViewPoint s1 = new ViewPoint();
        s1.view = mScanPoint1;
        s1.start = 25 + 3;
        s1.end = 55;
        startP.put(90 + 2, s4);
        startP.put(180 + 4, s3);
        startP.put(295 + 1, s2);
        startP.put(25 + 3, s1);
        if (!AppSizeUtils.getInstance().hasUsageStatsPermission(KillVirusActivity.this)) {//1，没权限
            mGuideView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        } else { //有权限
            mGuideView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            startScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both animations restart on every resume, so the counter runs again from 0 after each
        // return to this screen.
        startAnimation();
        startScoreAnimation();
        // Scans start here only on resumes after the first; each such resume with the permission
        // starts another loader.
        if(mIsStartScan){
            if (!AppSizeUtils.getInstance().hasUsageStatsPermission(KillVirusActivity.this)) {//1，没权限
                mGuideView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
            } else { //有权限
                mGuideView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
                startScan();
            }
        }
        mIsStartScan = true;
    }

    private void startScan() {
        // startTime anchors the 5000 ms minimum wait; the callback fills the local appCacheList
        // for this scan.
        final long startTime = System.currentTimeMillis();
        final ArrayList<AppCache> appCacheList = new ArrayList<>();
        JunkFilesLoader junkFilesLoader = new JunkFilesLoader();
        junkFilesLoader.setOnScanJunkListener(new JunkFilesLoader.OnScanJunkListener() {
            @Override
            public void onFinishScanSysCache(List<JunkNode> junkNodeOfSysCache) {

            }

            @Override
            public void onFinishScanAdJunk(Map<String, JunkNode> junkNodeOfAd) {

            }

            @Override
            public void onFinishScanInstalledJunk(Map<String, List<JunkNode>> appJunkFiles) {
                PackageManager manager = BaseApp.getContext().getPackageManager();
                // Same filter as the trash screen: packages with no ApplicationInfo and this app's
                // own package are skipped.
                for (Map.Entry<String, List<JunkNode>> entry : appJunkFiles.entrySet()) {
                    List<JunkNode> nodes = entry.getValue();
                    String packageName = entry.getKey();
                    ApplicationInfo application = PhoneUtils.getApplicationInfo(packageName);
                    if (application != null && !BaseApp.getContext().getPackageName().equals(packageName)) {
                        AppCache appCache = new AppCache();
                        appCache.icon = application.loadIcon(manager);
                        appCache.packageName = packageName;
                        appCache.label = application.loadLabel(manager).toString();
                        appCache.junkNodes = nodes;
                        appCache.wrapperSize = 0;
                        for (JunkNode node : nodes) {
                            appCache.wrapperSize += node.getWrapperSize();
                        }
                        appCacheList.add(appCache);
                    }
                }
                LogUtils.d("SCAN_TAG", "onFinishScanInstalledJunk==>完成");
                long endTime = System.currentTimeMillis();
                // If the activity is already finishing, no navigation is scheduled.
                if (!isFinishing()) {
                    // The delay makes up the rest of the 5000 ms, so a scan that took 1200 ms
                    // waits 3800 ms more; a slower scan navigates on the next main-loop pass
                    // through post.
                    if ((endTime - startTime) < 5000) {
                        mScanResultView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the user may leave during the wait.
                                if (!isFinishing()) {
                                    mRotateAnimation.cancel();
                                    // Only the number of apps found is passed to the result
                                    // screen.
                                    CleanServiceUtil.navigateKillVirusResult(appCacheList.size());
                                    finish();
                                }
                            }
                        }, 5000 -(endTime-startTime));
                    }else{
                        mScanResultView.post(new Runnable() {
                            @Override
                            public void run() {
                                mRotateAnimation.cancel();
                                CleanServiceUtil.navigateKillVirusResult(appCacheList.size());
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinishScanUninstallJunk(Map<String, List<JunkNode>> appJunkFiles) {

            }

            @Override
            public void onFinishScanRunningApps(List<JunkNode> appJunkFiles, Long leftMemory) {

            }

            @Override
            public void onFinishScanUselessApk(List<JunkNode> junkNodes) {

            }
        });
        junkFilesLoader.scan();
    }

    private void startAnimation() {
        // Rotation runs from 360 down to 0 over 3000 ms with linear timing and restarts forever.
        mRotateAnimation = ObjectAnimator.ofFloat(mScanView, "rotation", 360, 0);
        mRotateAnimation.setDuration(3000);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        mRotateAnimation.setRepeatMode(ObjectAnimator.RESTART);
        mRotateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // angle is how far the arm has swept this turn, 0 up to 360; current trails it by
                // 90 and stays 0 for the first quarter, so angle 150 gives current 60.
                float angle = 360 - (Float) animation.getAnimatedValue();
                float current = 0;
                if (angle > 90) {//小于四分之一圆就赋值为一开始就不显示的点
                    current = angle - 90;
                }
                for (Map.Entry<Integer, ViewPoint> entry : showP.entrySet()) {
                    int key = entry.getKey();
                    ViewPoint viewPoint = entry.getValue();
                    // A shown dot fades out once current passes its start, so at current 60 the
                    // dot keyed 28 fades out.
                    if (key < current) {
                        tempPoint.add(key);
                        startAlphaAnimation(viewPoint.view, 1, 0);
                    }
                    //存在一开始就不显示的
                    if (current == 0 && angle > 60 && viewPoint.start > 180) {
                        tempPoint.add(key);
                        startAlphaAnimation(viewPoint.view, 1, 0);
                    }
                }
                // Removal waits until the loop ends, since changing showP while iterating its
                // entry set throws ConcurrentModificationException.
                if (tempPoint.size() > 0) {
                    for (Integer t : tempPoint) {
                        showP.remove(t);
                    }
                    tempPoint.clear();
                }
                for (Map.Entry<Integer, ViewPoint> entry : startP.entrySet()) {
                    int key = entry.getKey();
                    ViewPoint viewPoint = entry.getValue();
                    //大于等于右边不显示的点开始，显示，一开始全部不显示，
                    if (angle > viewPoint.end && current < key && showP.get(key) == null) {
                        showP.put(key, viewPoint);
                        startAlphaAnimation(viewPoint.view, 0, 1);
                    }
                }
            }
        });
        mRotateAnimation.start();
    }

    private void startAlphaAnimation(View v, int start, int end) {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(v, "alpha", start, end);
        // Each fade lasts 2000 ms; onPause does not cancel it.
        alphaAnimation.setDuration(2000);
        alphaAnimation.start();
    }

    private void startScoreAnimation() {
        // Counts 0 to 100 over 4900 ms, just under the 5000 ms minimum wait in startScan.
        ValueAnimator va = ValueAnimator.ofInt(0, 100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                final int value = (Integer) arg0.getAnimatedValue();
                mScanResultView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScanResultView.setText(value + "");
                    }
                });
            }
        });
        va.setDuration(4900);
        va.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the rotation is stopped here; onResume builds a fresh animator rather than resuming
        // this one.
        if (mRotateAnimation != null && mRotateAnimation.isRunning()) {
            mRotateAnimation.cancel();
        }
    }

    /**
     * One dot: its view and the angle window, start to end in degrees, in which the arm shows it;
     * start doubles as its key in startP and showP.
     */
    public class ViewPoint {
        public View view;
        public float start;
        public float end;
    }
}
