package com.sylelix.module.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.lib.utils.threading.ExecutorFactory;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.base.service.BaseService;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.MockLocationManager;
import com.sylelix.lib.utils.SdCStorageUtils;
import com.sylelix.lib.widget.X5WebView;
import com.sylelix.module.account.ui.LoginActivity;
import com.sylelix.module.setting.ui.AboutActivity;
import com.sylelix.module.setting.ui.AppConfigActivity;
import com.sylelix.module.setting.ui.BaseWebActivity;
import com.sylelix.module.setting.ui.SecondSettingActivity;
import com.sylelix.module.setting.ui.SettingActivity;
import com.sylelix.module.setting.upgrade.UpgradeDialog;
import com.sylelix.msetting.export.SettingServiceUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UpgradeApi;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    final Application app = RuntimeEnvironment.getApplication();
    StubServer server;

    /**
     * The app points at the stub server (sm-main and the upgrade platform) and starts its upgrade
     * component, as the splash does.
     */
    @Before
    public void startServer() throws Exception {
        // ARouter, initialised once per class loader, keeps the first test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        KVStorage.getDefault().saveString("UPGRADE_BASE_URL", "http://127.0.0.1:" + server.port());
        BaseApp.getContext().initUpgrade();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the activity that the app just started, from the intent it started it with. */
    <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return text(a, com.sylelix.lib.base.R.id.common_tool_bar_title);
    }

    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static UpgradeDialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (UpgradeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsAskALoggedOutUserToLogInAndPermissionRowsOpenTheSystemSettings() {
        SettingServiceUtil.navigateSettingActivity();
        SettingActivity settings = open(SettingActivity.class);
        RecyclerView menu = settings.findViewById(R.id.setting_recycler_view);
        assertEquals("账号设置", ((TextView) row(menu, 0).findViewById(R.id.settingTitle)).getText().toString());
        row(menu, 0).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/account/setting", login.getStringExtra(BaseRouterService.KEY_PATH));
        row(menu, 1).performClick();

        SecondSettingActivity permissions = open(SecondSettingActivity.class);
        assertEquals("权限设置", title(permissions));
        RecyclerView rows = permissions.findViewById(R.id.setting_recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("去查看", ((TextView) row(rows, 3).findViewById(R.id.settingStatus)).getText().toString());
        row(rows, 2).performClick();
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:" + app.getPackageName(), system.getDataString());
    }

    @Test
    public void aboutShowsTheQqGroupCopiesTheMailOpensTheAgreementAndFindsTheNewVersion() {
        // Home start loads the server's config (HomeActivity.requestConfig).
        ApiServices api = ApiCreateServices.create(ApiServices.class);
        SMApiTools.request(api.getCommonByKeyConfig(""), new OnHttpResponseListener<List<AppConfig>>() {
            @Override
            public void onSuccess(List<AppConfig> data) {
                ConfigUtil.fillConfigMap(data);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        waitFor(() -> !ConfigUtil.getConfigValueByKey("qqGroupNum").isEmpty());

        SettingServiceUtil.navigateAboutActivity();
        AboutActivity about = open(AboutActivity.class);
        assertEquals("V1.0.0", text(about, R.id.versionTv));
        assertEquals("100000001", text(about, R.id.tvQQNum));
        about.findViewById(R.id.doCopy).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("k%3Dstub-qq-group-key"));

        about.findViewById(R.id.txt_mail_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@mail.example", clipboard.getText().toString());

        about.findViewById(R.id.userAgreementLayout).performClick();
        BaseWebActivity agreement = open(BaseWebActivity.class);
        assertEquals("用户协议", title(agreement));

        about.findViewById(R.id.updateVersion).performClick();
        UpgradeDialog dialog = waitForDialog();
        assertEquals("V1.1.0", text(dialog, R.id.tv_version));
        assertEquals("深度清理更快\n修复已知问题", text(dialog, R.id.contentTv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivClose).getVisibility());
    }

    @Test
    public void webPageLoadsInTheSystemWebViewAndAnswersItsFileChooser() {
        BaseRouterService.navigateWebActivity("https://docs.example/privacy.html", true, "隐私策略");
        BaseWebActivity web = open(BaseWebActivity.class);
        assertEquals("隐私策略", title(web));
        // Without its X5 core the TBS WebView shows the page in the system WebView.
        android.webkit.WebView page = (android.webkit.WebView) ((X5WebView) web.findViewById(R.id.x5_web_view)).getView();
        assertEquals("https://docs.example/privacy.html", shadowOf(page).getLastLoadedUrl());

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, null));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/photo.png");
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen.get());
    }

    @Test
    public void fiveTapsOnTheAboutLogoOpenAppConfigWhichSavesTheChosenEnvironmentAsTheBaseDomain() {
        SettingServiceUtil.navigateAboutActivity();
        AboutActivity about = open(AboutActivity.class);
        assertEquals(View.GONE, about.findViewById(R.id.switchEnvironment).getVisibility());
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.about_ivLogo).performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.switchEnvironment).getVisibility());
        about.findViewById(R.id.switchEnvironment).performClick();
        AppConfigActivity config = open(AppConfigActivity.class);
        RecyclerView urls = config.findViewById(R.id.url_recycler);
        // The stored domain is none of the three, so production is chosen and listed first.
        assertEquals("生产环境", ((TextView) row(urls, 0).findViewById(R.id.tvFlag)).getText().toString());
        assertTrue(row(urls, 0).findViewById(R.id.ivSelect).isSelected());
        row(urls, 1).performClick();
        assertEquals("测试环境", ((TextView) row(urls, 0).findViewById(R.id.tvFlag)).getText().toString());
        config.findViewById(R.id.enable_check_guoshen).performClick();
        config.findViewById(R.id.save).performClick();

        assertTrue(config.isFinishing());
        assertEquals("http://qa.api.example/", Urls.getBaseDomain());
        assertEquals("http://qa.api.example/", KVStorage.getDefault().getString("SM_BASE_DOMAIN", null));
        assertEquals("http://qa.api.example/sm-main/", Urls.getMainUrl());
        assertTrue(MockLocationManager.isEnableGuoShenStatus());
    }

    private final ThreadPoolExecutor checks = (ThreadPoolExecutor) ExecutorFactory.background();

    /** Runs one upgrade check and waits until its answer has been handled. */
    private void check(BaseService upgrade) {
        waitFor(() -> checks.getCompletedTaskCount() == checks.getTaskCount());
        long done = checks.getCompletedTaskCount();
        upgrade.checkUpgrade();
        waitFor(() -> checks.getCompletedTaskCount() > done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeStartOffersNewVersionsUntilIgnoredAndForcedOnesWithoutClose() {
        Robolectric.buildActivity(Activity.class).setup();
        BaseService upgrade = BaseServiceUtil.navigateUpgradeService();
        check(upgrade);
        UpgradeDialog offer = waitForDialog();
        assertEquals(View.VISIBLE, offer.findViewById(R.id.ivClose).getVisibility());
        offer.findViewById(R.id.tv_no_longer_prompt).performClick();
        assertFalse(offer.isShowing());
        check(upgrade);
        assertSame(offer, ShadowDialog.getLatestDialog());

        UpgradeApi.Version forced = new UpgradeApi.Version();
        forced.version = "1.2.0";
        forced.force = true;
        server.upgrade.versions.add(forced);
        check(upgrade);
        UpgradeDialog must = waitForDialog();
        assertEquals("V1.2.0", text(must, R.id.tv_version));
        assertEquals(View.GONE, must.findViewById(R.id.ivClose).getVisibility());
        assertEquals(View.VISIBLE, must.findViewById(R.id.tv_is_force_update).getVisibility());
        assertFalse(shadowOf(must).isCancelable());
    }

    @Test
    public void aboutSaysUpToDateWithoutANewerVersionAndTheReceiptGoesOncePerVersion() {
        server.upgrade.versions.removeIf(v -> !v.version.equals("1.0.0"));
        SettingServiceUtil.navigateAboutActivity();
        open(AboutActivity.class).findViewById(R.id.updateVersion).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已经是最新版本", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.sylelix.lib.base.R.id.textView)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);

        waitFor(() -> checks.getCompletedTaskCount() == checks.getTaskCount());
        BaseApp.getContext().initUpgrade();
        waitFor(() -> checks.getCompletedTaskCount() == checks.getTaskCount());
        assertEquals(Map.of(1, 1), server.upgrade.receipts);
    }

    @Test
    public void theUpgradeDownloadsWithProgressAndGoesToTheInstaller() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        BaseServiceUtil.navigateUpgradeService().checkUpgrade();
        waitForDialog().findViewById(R.id.confirm_btn).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        File apk = new File(SdCStorageUtils.getInnerPath(), "speed_v1.1.0.apk");
        long size = UpgradeApi.apk("1.1.0").length;
        waitFor(() -> apk.length() == size);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("下载完成", shadowOf(done).getContentTitle());
    }

    @Test
    public void aForcedUpgradeWhoseApkIsMissingSavesNothingOpensNoInstallerAndTheNextTapDownloadsAgain() {
        Robolectric.buildActivity(Activity.class).setup();
        UpgradeApi.Version forced = new UpgradeApi.Version();
        forced.version = "1.2.0";
        forced.force = true;
        server.upgrade.versions.add(forced);
        BaseServiceUtil.navigateUpgradeService().checkUpgrade();
        UpgradeDialog must = waitForDialog();
        server.upgrade.versions.remove(forced);
        must.findViewById(R.id.confirm_btn).performClick();

        waitFor(() -> {
            must.findViewById(R.id.confirm_btn).performClick();
            return !"apk下载中....".equals(((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(com.sylelix.lib.base.R.id.textView)).getText().toString());
        });
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(SdCStorageUtils.getInnerPath(), "speed_v1.2.0.apk").exists());
    }
}
