/*
 * Junk scan, then a confirmed clean, for the /clean/trash route. startScan shows the scan view and
 * runs JunkFilesLoader; the installed-app and leftover-APK callbacks each set a flag, and
 * onScanFinish hands both lists to the scan view once both flags are set. On confirm the size goes
 * into needCleanSize, and the clean runs at once in verify mode or after an ad whose EventBus
 * events call cleanTrash. cleanTrash shows a progress view, then after 2000 ms a success view, and
 * posts CleanTrashEvent.
 */
package com.sylelix.module.clean.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.listener.AdMonitorAction;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.event.CleanTrashEvent;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.biz.data.bean.AppCache;
import com.sylelix.module.clean.biz.data.bean.JunkNode;
import com.sylelix.module.clean.biz.data.entry.JunkFilesLoader;
import com.sylelix.module.clean.biz.data.utils.PhoneUtils;
import com.sylelix.module.clean.ui.view.CleanTrashProcessView;
import com.sylelix.module.clean.ui.view.CleanTrashScanView;
import com.sylelix.module.clean.ui.view.CleanTrashSuccessView;
import com.norvarel.platform.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/clean/trash")
public class CleanTrashActivity extends AppCompatActivity {
    /**
     * Values held in step: STEP_SCAN while scanning, STEP_SCAN_RESULT once both scan callbacks
     * have reported.
     */
    private static final int STEP_SCAN = 1;
    private static final int STEP_SCAN_RESULT = 2;

    private int step;

    private FrameLayout container;
    private CleanTrashScanView cleanTrashScanView;
    /**
     * These two flags gate onScanFinish; startScan resets both, so flags from an earlier run
     * cannot satisfy the check.
     */
    private boolean onScanInstalledJunkFinish;
    private boolean onScanUselessApkFinish;
    /**
     * Both lists are cleared and refilled on a rescan rather than replaced, so the scan view gets
     * the same list objects each time.
     */
    private List<AppCache> appCacheList;
    private List<JunkNode> uselessApkList;
    /**
     * Stored from the scan view's callback, because the ad event handlers receive no size and
     * still have to pass one to cleanTrash.
     */
    private long needCleanSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_trash);
        container = findViewById(R.id.container);
        initTitleBar();
        initStatusBar();
        // Runs last because startScan adds its view into container, which is looked up just above.
        startScan();
    }

    private void initTitleBar() {
        ToolbarWidget titleBar = findViewById(R.id.tool_bar);
        setSupportActionBar(titleBar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setTitle("深度清理");
        //  设置标题字颜色
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanTrashActivity.this.finish();
            }
        });
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // 设置状态栏＊
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .barColor(R.color.transparent)
                .init();
    }

    private void startScan() {
        step = STEP_SCAN;

        // The scan view and its callback are built once and reused if startScan runs again; only
        // the flags and the loader are new for each scan.
        if (cleanTrashScanView == null) {
            cleanTrashScanView = new CleanTrashScanView(this);
            cleanTrashScanView.setCallback(new CleanTrashScanView.Callback() {
                @Override
                public void onCleanTrash(long needCleanSize) {
                    CleanTrashActivity.this.needCleanSize = needCleanSize;
                    //审核模式直接返回
                    if (ConfigUtil.isVerifyMode()) {
                        cleanTrash(needCleanSize);
                        return;
                    }
                    // Outside verify mode the clean waits for the ad flow handled by onAdClosed
                    // and onAdErrorEvent.
                    playAd();
                }
            });
        }
        // Removes whichever step view is showing before the scan view is added.
        container.removeAllViews();
        container.addView(cleanTrashScanView);
        onScanInstalledJunkFinish = false;
        onScanUselessApkFinish = false;
        cleanTrashScanView.startScan();
        // A new loader for each scan; only the installed-junk and useless-APK callbacks do work,
        // and the other four are empty.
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
                PackageManager manager = getPackageManager();
                if (appCacheList == null)
                    appCacheList = new ArrayList<>();
                else
                    appCacheList.clear();
                // One AppCache per package, skipping packages with no ApplicationInfo and this
                // app's own package; wrapperSize is the sum over that package's nodes, so nodes of
                // 1024 and 2048 give 3072.
                for (Map.Entry<String, List<JunkNode>> entry : appJunkFiles.entrySet()) {
                    List<JunkNode> nodes = entry.getValue();
                    String packageName = entry.getKey();
                    ApplicationInfo application = PhoneUtils.getApplicationInfo(packageName);
                    if (application != null && !getPackageName().equals(packageName)) {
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
                // Set only after the list is fully built, so onScanFinish never reads a
                // half-filled appCacheList.
                onScanInstalledJunkFinish = true;
                onScanFinish();
            }

            @Override
            public void onFinishScanUninstallJunk(Map<String, List<JunkNode>> appJunkFiles) {
            }

            @Override
            public void onFinishScanRunningApps(List<JunkNode> appJunkFiles, Long leftMemory) {

            }

            @Override
            public void onFinishScanUselessApk(List<JunkNode> junkNodes) {
                // The flag is set before the refill, but onScanFinish runs only after addAll, so
                // the list is complete when it is read.
                onScanUselessApkFinish = true;
                if (uselessApkList == null) {
                    uselessApkList = new ArrayList<>();
                } else {
                    uselessApkList.clear();
                }
                uselessApkList.addAll(junkNodes);
                onScanFinish();
            }
        });
        junkFilesLoader.scan();
    }

    /**
     * 播放广告
     */
    private void playAd() {
        // Registration happens only here, so the two @Subscribe handlers hear ad events only after
        // an ad is requested, and each handler unregisters.
        EventBus.getDefault().register(this);
        AdSolt adSolt = new AdSolt.Builder(this, "act_jiliqingli_1").setTaskType(0).build();
        BaseServiceUtil.navigateBisAdService().showAd(2, adSolt);
    }

    /**
     * 广告已关闭事件
     *
     * @param closeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(OnAdCloseEvent closeEvent) {
        // The clean uses the stored size; unregistering afterwards stops a later close event from
        // starting a second clean.
        cleanTrash(needCleanSize);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 广告错误事件
     *
     * @param onAdErrorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdErrorEvent(OnAdErrorEvent onAdErrorEvent) {
        // The task type follows the error kind: 1 when isLimitError is set, otherwise 2.
        int type = onAdErrorEvent.isLimitError ? 1 : 2;
        //弹插屏
        AdSolt adSolt = new AdSolt.Builder(this, "act_renwujltccp_2").setTaskType(type).setAdListener(new AdMonitorAction() {
            @Override
            public void onAdClosed() {
                cleanTrash(needCleanSize);
            }
        }).build();
        // After an error the interstitial is shown instead; the clean goes on when it closes.
        BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
        // Unregistered right away; from here the clean depends on the AdMonitorAction listener
        // attached above.
        EventBus.getDefault().unregister(this);
    }

    private void onScanFinish() {
        // Called by each of the two callbacks; the first to finish passes through with no effect,
        // and the second sends both lists to the scan view.
        if (onScanInstalledJunkFinish && onScanUselessApkFinish) {
            step = STEP_SCAN_RESULT;
            cleanTrashScanView.setScanResult(appCacheList, uselessApkList);
        }
    }

    /**
     * 执行清理
     *
     * @param needCleanSize
     */
    private void cleanTrash(final long needCleanSize) {
        // The 2000 ms progress animation matches the postDelayed delay below, so the success view
        // replaces it as the animation ends.
        container.removeAllViews();
        CleanTrashProcessView cleanTrashProcessView = new CleanTrashProcessView(this);
        container.addView(cleanTrashProcessView);
        cleanTrashProcessView.startScanAnimation(2000);
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                cleanTrashSuccess(needCleanSize);
            }
        }, 2000);
    }

    private void cleanTrashSuccess(final long needCleanSize) {
        // Final step: shows the success view with the stored size and posts CleanTrashEvent on the
        // default bus for other subscribers.
        container.removeAllViews();
        CleanTrashSuccessView cleanTrashSuccessView = new CleanTrashSuccessView(this);
        cleanTrashSuccessView.setCleanTrashSize(needCleanSize);
        container.addView(cleanTrashSuccessView);
        EventBus.getDefault().post(new CleanTrashEvent());
    }
}
