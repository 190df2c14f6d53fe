package com.sylelix.module.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bykv.vk.openvk.TTVfSdk;
import com.elvenor.advlib.core.CliFactory;
import com.sylelix.ad.ui.AdInVideoBaseActivity;
import com.sylelix.ad.ui.InterstitialAdDialog;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.base.service.CleanService;
import com.sylelix.lib.bi.ConfigKeyTable;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.CleanServiceUtil;
import com.sylelix.mclean.export.event.CleanTrashEvent;
import com.sylelix.mclean.export.event.SpeedUpEvent;
import com.sylelix.module.clean.ui.CleanTrashActivity;
import com.sylelix.module.clean.ui.KillVirusActivity;
import com.sylelix.module.clean.ui.KillVirusResultActivity;
import com.sylelix.module.clean.ui.SpeedUpActivity;
import com.sylelix.module.clean.ui.temperature.TemperatureActivity;
import com.sylelix.module.clean.ui.temperature.TemperatureFinishActivity;
import com.sylelix.module.clean.ui.temperature.TemperatureResultActivity;
import com.sylelix.module.clean.ui.temperature.TemperatureSnowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.StorageVolumeBuilder;

import stubserver.StubServer;

/**
 * The cleaner tools, opened through their routes, on a device state set up here: storage
 * permissions, mounted external storage (one volume and its figures), installed packages with
 * their sizes, files under Android/data, usage stats and the usage-access mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CleanToolsTest {
    private static final String GAME = "com.example.game";
    private Application app;
    private File ext;
    private final List<Object> events = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", ext, "internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(ext, 1000, 300, 300);
        install(GAME, 0);
        install(app.getPackageName(), 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        EventBus.getDefault().register(this);
        // ARouter initialises once per process: it would keep the first test's application and
        // the services made with it.
        for (String owner : new String[]{"launcher._ARouter", "core.LogisticsCenter"}) {
            Field context = Class.forName("com.alibaba.android.arouter." + owner).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ConfigUtil.appKeyMap.remove(ConfigKeyTable.auditMode);
        TTVfSdk.error = null;
        CliFactory.error = null;
        if (server != null) {
            server.stop();
        }
    }

    @Subscribe
    public void onCleanTrash(CleanTrashEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onSpeedUp(SpeedUpEvent event) {
        events.add(event);
    }

    private void install(String packageName, int flags) throws Exception {
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | flags;
            info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        }
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = 1000;
        stats.codeSize = 5000;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    private File file(String path, int size) throws IOException {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** The junk of the scans: 150 bytes of the game's caches and a 200-byte .apk; the rest is not junk. */
    private List<File> junk() throws IOException {
        List<File> files = new ArrayList<>();
        files.add(file("Android/data/" + GAME + "/files/log/a.txt", 100));
        files.add(file("Android/data/" + GAME + "/cache/.vungle/v.bin", 50));
        files.add(file("Download/old.apk", 200));
        files.add(file("Android/data/" + GAME + "/files/keep/k.bin", 70));
        files.add(file("Android/data/" + app.getPackageName() + "/files/log/o.txt", 30));
        files.add(file("Android/data/com.gone.app/files/log/g.txt", 40));
        return files;
    }

    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void recentlyUsed(String... packageNames) {
        long now = System.currentTimeMillis();
        for (String packageName : packageNames) {
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now - 60_000).build());
        }
    }

    /** Builds the activity that the app last started, from its intent. */
    private <T extends Activity> ActivityController<T> started(Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void deepCleanListsCachesAndApksAndDeletesTheSelected() throws Exception {
        List<File> files = junk();
        CleanServiceUtil.navigateCleanTrash();
        CleanTrashActivity activity = started(CleanTrashActivity.class).get();
        waitFor(() -> texts(activity).contains("多余安装包") && texts(activity).indexOf("200B") > texts(activity).indexOf("多余安装包"));
        // The installed app's cache folders count (150 bytes); its other folders, this app's own
        // and an uninstalled app's do not. The .apk has no readable label.
        assertEquals(List.of("深度清理", "350B", "手机剩余：1.23 MB", "共计：4.10 MB", "缓存垃圾", "game", "", "150B",
                "多余安装包", "", "200B", "立即清理"), texts(activity));

        // In audit mode (the server's config) the clean runs without the reward ad.
        AppConfig audit = new AppConfig();
        audit.configKey = ConfigKeyTable.auditMode;
        audit.configValue = "1";
        ConfigUtil.fillConfigMap(List.of(audit));
        activity.findViewById(R.id.btn_clean).performClick();
        assertFalse(files.get(0).exists() || files.get(1).exists() || files.get(2).exists());
        assertTrue(files.get(3).exists() && files.get(4).exists() && files.get(5).exists());
        waitFor(() -> texts(activity).contains("已成功清理了350B垃圾"));
        assertTrue(events.get(0) instanceof CleanTrashEvent);
    }

    @Test
    public void deepCleanWhoseRewardAdFailsFinishesWhenTheFallbackAdCloses() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        // The position's networks (CSJ and CPC) have no ad.
        TTVfSdk.error = "no fill";
        CliFactory.error = "no fill";
        junk();
        CleanServiceUtil.navigateCleanTrash();
        CleanTrashActivity activity = started(CleanTrashActivity.class).get();
        waitFor(() -> texts(activity).contains("立即清理"));
        activity.findViewById(R.id.btn_clean).performClick();
        started(AdInVideoBaseActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InterstitialAdDialog);
        View close = ShadowDialog.getLatestDialog().findViewById(com.sylelix.ad.R.id.ivAdClose);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        waitFor(() -> texts(activity).contains("已成功清理了350B垃圾"));
        assertTrue(events.get(0) instanceof CleanTrashEvent);
    }

    @Test
    public void deepCleanWithNothingFoundSaysSpaceIsAmpleAndOffersNoClean() throws Exception {
        file("Android/data/" + GAME + "/files/keep/k.bin", 70);
        CleanServiceUtil.navigateCleanTrash();
        CleanTrashActivity activity = started(CleanTrashActivity.class).get();
        waitFor(() -> texts(activity).contains("手机空间充足"));
        assertFalse(texts(activity).contains("立即清理"));
    }

    @Test
    public void speedUpAsksForUsageAccessThenListsTheRecentlyUsedApps() throws Exception {
        usageAccess(AppOpsManager.MODE_IGNORED);
        install("com.android.settings", ApplicationInfo.FLAG_SYSTEM);
        recentlyUsed(GAME, app.getPackageName(), "com.android.settings");
        CleanServiceUtil.navigateSpeedUp();
        ActivityController<SpeedUpActivity> controller = started(SpeedUpActivity.class);
        SpeedUpActivity activity = controller.get();
        activity.findViewById(R.id.btn_speedup_switch_permission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        waitFor(() -> texts(activity).contains("查看详情"));
        activity.findViewById(R.id.btn_detail).performClick();
        waitFor(() -> texts(activity).contains("game"));
        // This app itself and system apps are left out.
        assertEquals(List.of("手机加速", "1", "1", "game", "一键加速"), texts(activity));
    }

    @Test
    public void speedUpStopsTheAppsAndFinishes() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        recentlyUsed(GAME);
        CleanServiceUtil.navigateSpeedUp();
        SpeedUpActivity activity = started(SpeedUpActivity.class).get();
        waitFor(() -> texts(activity).contains("立即加速"));
        activity.findViewById(R.id.btn_speedup).performClick();
        waitFor(() -> texts(activity).contains("加速完成"));
        assertEquals(GAME, shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertTrue(events.get(0) instanceof SpeedUpEvent);
    }

    @Test
    public void speedUpFromTheDetailStopsOnlyTheAppsLeftSelected() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        install("com.example.chat", 0);
        recentlyUsed(GAME, "com.example.chat");
        CleanServiceUtil.navigateSpeedUp();
        SpeedUpActivity activity = started(SpeedUpActivity.class).get();
        waitFor(() -> texts(activity).contains("查看详情"));
        activity.findViewById(R.id.btn_detail).performClick();
        ViewGroup rows = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        rows.getChildAt(1).findViewById(R.id.iv_select).performClick();
        activity.findViewById(R.id.btn_speedup).performClick();
        waitFor(() -> texts(activity).contains("加速完成"));
        // Only the first row's app was stopped: the second, unselected, would have been the last.
        assertEquals("com.example." + first, shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
    }

    @Test
    public void speedUpWithNoAppToStopStillFinishes() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        recentlyUsed(app.getPackageName());
        CleanServiceUtil.navigateSpeedUp();
        SpeedUpActivity activity = started(SpeedUpActivity.class).get();
        waitFor(() -> texts(activity).contains("立即加速"));
        activity.findViewById(R.id.btn_speedup).performClick();
        waitFor(() -> texts(activity).contains("加速完成"));
    }

    @Test
    public void virusScanReportsTheNumberOfAppsScanned() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        junk();
        CleanServiceUtil.navigateKillVirus();
        KillVirusActivity scan = started(KillVirusActivity.class).get();
        KillVirusResultActivity result = started(KillVirusResultActivity.class).get();
        assertTrue(scan.isFinishing());
        waitFor(() -> texts(result).contains("已升级病毒引擎"));
        assertEquals(List.of("病毒查杀", "耗时五秒，共检测1个应用程序", "实时保护已开启", "24小时保护您的手机安全",
                "无病毒风险", "1个应用程序已被扫描", "已升级病毒引擎", "杀毒引擎世界排名NO.1"), texts(result));
    }

    @Test
    public void coolDownShowsTheTemperatureAndAppsThenSnowsAndFinishes() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        recentlyUsed(GAME);
        CleanServiceUtil.navigateTemperature();
        TemperatureActivity scan = started(TemperatureActivity.class).get();
        TemperatureResultActivity result = started(TemperatureResultActivity.class).get();
        assertTrue(scan.isFinishing());
        waitFor(() -> !texts(result).get(1).isEmpty() && texts(result).contains("game"));
        // The sensor's reading, or an estimate from memory use (25% here: 35 to 38 degrees).
        int temperature = Integer.parseInt(texts(result).get(1));
        assertTrue(temperature > 0 && temperature < 80);
        assertEquals(List.of("可继续降温", "清理1个运行程序", "game", "一键降温"), texts(result).subList(2, 6));

        result.findViewById(R.id.clean_temperature_result_snow_btn).performClick();
        TemperatureSnowActivity snow = started(TemperatureSnowActivity.class).get();
        assertEquals(List.of("手机降温", "正在降温"), texts(snow));
        TemperatureFinishActivity finish = started(TemperatureFinishActivity.class).get();
        assertTrue(snow.isFinishing());
        assertEquals(List.of("手机降温", "降温完成"), texts(finish));
        ToolbarWidget toolBar = finish.findViewById(R.id.tool_bar);
        toolBar.findViewById(com.sylelix.lib.base.R.id.common_tool_bar_left_icon).performClick();
        assertTrue(finish.isFinishing());
    }

    @Test
    public void coolDownWithNoRecentlyUsedAppSaysTheScanFailedAndFinishes() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        CleanServiceUtil.navigateTemperature();
        TemperatureActivity scan = started(TemperatureActivity.class).get();
        waitFor(scan::isFinishing);
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cleanServicesOpenTheToolsAndSumTheJunk() throws Exception {
        BaseServiceUtil.navigateCleanService().navigateSpeedUp();
        assertEquals(SpeedUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        BaseServiceUtil.navigateCleanService().navigateCleanTrash();
        assertEquals(CleanTrashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        junk();
        AtomicLong size = new AtomicLong(-1);
        ((CleanService) ARouter.getInstance().build("/clean/clean").navigation()).scanTrash(size::set);
        waitFor(() -> size.get() >= 0);
        assertEquals(350, size.get());
    }
}
