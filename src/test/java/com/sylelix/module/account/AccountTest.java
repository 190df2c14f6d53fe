package com.sylelix.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.account.export.AccountServiceUtil;
import com.sylelix.account.export.bean.HelperData;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.bean.LoginData;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.event.LoginEvent;
import com.sylelix.lib.event.OnLogOutEvent;
import com.sylelix.lib.utils.TimeUtils;
import com.sylelix.lib.utils.SdCStorageUtils;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.msetting.export.SettingServiceUtil;
import com.sylelix.module.account.ui.AccountInfoActivity;
import com.sylelix.module.account.ui.AccountSettingActivity;
import com.sylelix.module.account.ui.BindMobileActivity;
import com.sylelix.module.account.ui.CancellationNoticeActivity;
import com.sylelix.module.account.ui.FeedbackActivity;
import com.sylelix.module.account.ui.HelperFeedActivity;
import com.sylelix.module.account.ui.HelperItemActivity;
import com.sylelix.module.account.ui.LoginActivity;
import com.sylelix.module.account.ui.LogoffActivity;
import com.sylelix.module.account.ui.LogoffDialog;
import com.sylelix.module.cash.getcash.CashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000001";

    private StubServer server;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        // ARouter, initialised once per class loader, keeps the first test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(OnLogOutEvent event) {
        events.add(event);
    }

    @Test
    public void phoneLoginRefusesAWrongCodeThenGoesOnToTheCallersPath() throws Exception {
        BaseRouterService.navigateLoginActivity(true, "/account/setting", "cash");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
        requestCode(login);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The SMS request ran a visitor login first: a token, but no phone, is no login.
        assertFalse(UserUtils.getToken().isEmpty());
        assertFalse(UserUtils.isLogin());

        String code = server.account.codes.get(PHONE);
        type(login, R.id.edt_sms, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(UserUtils.isLogin());

        type(login, R.id.edt_sms, code);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(UserUtils.isLogin());
        assertEquals(PHONE, UserUtils.getMobile());
        assertTrue(((LoginEvent) events.get(0)).isLoginOk());
        Intent next = started();
        assertEquals(AccountSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cash", next.getStringExtra("from"));
    }

    @Test
    public void weChatLoginEndsInNotInstalled() throws Exception {
        BaseRouterService.navigateLoginActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
        click(login, R.id.btn_wx_login);
        assertEquals("wx not install", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void bindMobileLogsInWithWeChatAndMovesAPhoneOnlyWhenConfirmed() throws Exception {
        bind("wx-code-1");
        assertTrue(UserUtils.isLogin());
        long userId = Long.parseLong(UserUtils.getUserId());
        assertEquals("wx-code-1", server.account.binds(userId).get(2).id());

        // The phone is bound to another WeChat account: the server asks (3007), the user confirms.
        bind("wx-code-2");
        assertEquals("wx-code-2", server.account.binds(userId).get(2).id());

        // The bind page's phone login.
        UserUtils.clearUserData();
        loginByPhone();
        assertEquals(PHONE, UserUtils.getMobile());
        assertEquals(String.valueOf(userId), UserUtils.getUserId());
    }

    private void bind(String weChatCode) throws Exception {
        LoginExtInfo info = new LoginExtInfo();
        info.accessToken = weChatCode;
        info.nickName = "微信" + weChatCode;
        BindMobileActivity page = Robolectric.buildActivity(BindMobileActivity.class, new Intent(app(), BindMobileActivity.class)
                .putExtra("weChatLoginData", info).putExtra("loginType", 2)).setup().get();
        requestCode(page);
        type(page, R.id.edt_sms, server.account.codes.get(PHONE));
        click(page, R.id.btn_login);
        waitFor(() -> page.isFinishing() || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (!page.isFinishing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_left_btn).performClick();
            waitFor(page::isFinishing);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void accountSettingsShowTheBindingUnbindAndLogOutToAVisitor() throws Exception {
        User user = loggedIn();
        server.account.bind(user.userId, new AccountApi.Partner("wx-1", 2, "微信昵称", ""));
        SettingServiceUtil.navigateAccountSettingActivity();
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class, started()).setup().get();
        TextView wxName = settings.findViewById(R.id.account_setting_wx_name);
        waitFor(() -> "微信昵称".equals(wxName.getText().toString()));
        assertEquals("未绑定", ((TextView) settings.findViewById(R.id.account_setting_qq_name)).getText().toString());

        // A tap on the bound row unbinds it; a partner that the server no longer holds shows its message.
        server.account.binds(user.userId).clear();
        click(settings, R.id.account_wx_layout);
        waitFor(() -> "未绑定该账号".equals(toast()));
        server.account.bind(user.userId, new AccountApi.Partner("wx-1", 2, "微信昵称", ""));
        click(settings, R.id.account_wx_layout);
        waitFor(() -> "未绑定".equals(wxName.getText().toString()));
        assertTrue(server.account.binds(user.userId).isEmpty());

        click(settings, R.id.account_setting_login_out);
        waitFor(settings::isFinishing);
        assertFalse(UserUtils.isLogin());
        assertNotEquals(user.token, UserUtils.getToken());
        assertTrue(server.users.containsKey(UserUtils.getToken()));
        assertTrue(events.get(0) instanceof OnLogOutEvent);
    }

    @Test
    public void cancellingTheAccountNeedsTheAgreementAndTheAccountsPhone() throws Exception {
        User user = loggedIn();
        AccountServiceUtil.navigateCancellationActivity();
        Activity notice = Robolectric.buildActivity(CancellationNoticeActivity.class, started()).setup().get();
        click(notice, R.id.dialog_Rightbtn);
        assertEquals("请勾选用户协议和隐私政策", toast());
        ((CheckBox) notice.findViewById(R.id.chk_agreement)).setChecked(true);
        click(notice, R.id.dialog_Rightbtn);
        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class, started()).setup().get();

        // Another phone's code does not cancel this account.
        type(logoff, R.id.edt_phone, "13900000002");
        click(logoff, R.id.btn_sms);
        waitFor(() -> server.account.codes.containsKey("13900000002"));
        type(logoff, R.id.edt_sms, server.account.codes.get("13900000002"));
        click(logoff, R.id.btn_login);
        waitFor(() -> "手机号与当前账号不符".equals(toast()));

        requestCode(logoff);
        type(logoff, R.id.edt_sms, server.account.codes.get(PHONE));
        click(logoff, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoffDialog);
        assertTrue(server.users.values().stream().noneMatch(u -> u.userId == user.userId));
        assertFalse(UserUtils.isLogin());
        assertTrue(events.get(0) instanceof OnLogOutEvent);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logoff.isFinishing());
    }

    @Test
    public void accountInfoPicksReachTheServerAndOutlastTheAccountReloadAndANewLogin() throws Exception {
        User user = loggedIn();
        user.nickName = "用户0001";
        Activity info = pickInfo(1, 2001, 9, 31);
        // 31 September is cut to the month's last day.
        assertEquals("2001-09-30", ((TextView) info.findViewById(R.id.tvBirthday)).getText().toString());
        waitFor(() -> user.userGender == 1 && user.userBirthday == TimeUtils.getYYMMDDTime("2001-09-30"));

        // The My page reloads the account and stores what the server holds.
        TextView name = host(AccountServiceUtil.navigateAccountFragment()).get().findViewById(R.id.tvHomeUserName);
        waitFor(() -> user.nickName.equals(name.getText().toString()));
        assertInfo("女", "2001-09-30");

        // A second pick replaces the first, also after logging out and in again.
        pickInfo(0, 1988, 12, 25);
        waitFor(() -> user.userGender == 0 && user.userBirthday == TimeUtils.getYYMMDDTime("1988-12-25"));
        UserUtils.clearUserData();
        loginByPhone();
        assertInfo("男", "1988-12-25");
    }

    @Test
    public void myPageLogsInThenShowsTheUserHisCoinsAndOpensItsScreens() throws Exception {
        ActivityController<FragmentActivity> tab = host(AccountServiceUtil.navigateAccountFragment());
        FragmentActivity host = tab.get();
        TextView name = host.findViewById(R.id.tvHomeUserName);
        assertEquals("登录/注册", name.getText().toString());
        TextView signedDays = host.findViewById(R.id.tvSignedLbel);
        waitFor(() -> signedDays.getText().toString().equals("/7天"));
        click(host, R.id.account_login_layout);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        User user = loggedIn();
        user.nickName = "用户0001";
        user.addCoins(500, "签到奖励");
        // Back from the login: the page resumes.
        tab.pause().resume();
        View withdraw = host.findViewById(R.id.mainCardCashIcon);
        waitFor(() -> withdraw.getVisibility() == View.VISIBLE
                && "500".equals(((TextView) host.findViewById(R.id.mainCardTodyGoldNum)).getText().toString()));
        assertEquals(user.nickName, name.getText().toString());
        assertEquals("0.05", ((TextView) host.findViewById(R.id.mainCardGoldTotal)).getText().toString());

        click(host, R.id.mainCardCatchGlod);
        assertEquals(CashActivity.class.getName(), started().getComponent().getClassName());
        RecyclerView menu = host.findViewById(R.id.account_recyclerView);
        menu.getChildAt(1).performClick();
        assertEquals(HelperFeedActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void auditModeMyPageCopiesTheMailAndOpensThePages() throws Exception {
        FragmentActivity host = host(AccountServiceUtil.navigateAccountVerifyFragment()).get();
        assertTrue(((TextView) host.findViewById(R.id.versionTv)).getText().toString().startsWith("V"));
        click(host, R.id.businessLayout);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("business@company.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(host, R.id.userAgreementLayout);
        assertEquals("https://docs.company.example/agreement.html", started().getStringExtra("key_h5_url"));
        click(host, R.id.settingLayout);
        assertEquals("权限设置", started().getStringExtra("KEY_INPUTSWITCH_TITLE"));
        click(host, R.id.contactLayout);
        assertTrue(started().getDataString().startsWith("mqqopensdkapi://"));
    }

    @Test
    public void helpLeadsToFeedbackWhoseImageGoesToTheBucketAndNeedsTenCharacters() throws Exception {
        loadConfig();
        HelperFeedActivity help = Robolectric.buildActivity(HelperFeedActivity.class,
                new Intent(app(), HelperFeedActivity.class)).setup().get();
        RecyclerView topics = help.findViewById(R.id.helper_recyclerView);
        topics.getChildAt(0).performClick();
        Intent topic = shadowOf(help).getNextStartedActivity();
        HelperData data = (HelperData) topic.getSerializableExtra("helper_item_data");
        Activity item = Robolectric.buildActivity(HelperItemActivity.class, topic).setup().get();
        RecyclerView questions = item.findViewById(R.id.helper_recyclerView);
        assertEquals(data.questions.size(), questions.getAdapter().getItemCount());

        click(help, R.id.helper_feedback);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        attach(feedback, "shot.png");

        type(feedback, R.id.qqEdi, "qq 10000");
        type(feedback, R.id.edi, "一二三四五六七八九");
        assertFalse(feedback.findViewById(R.id.doCommit).isEnabled());
        type(feedback, R.id.edi, "一二三四五六七八九十");
        click(feedback, R.id.doCommit);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        AccountApi.Feedback stored = server.account.feedback.get(0);
        assertEquals("一二三四五六七八九十", stored.content());
        String key = server.account.objects.keySet().iterator().next();
        assertEquals("http://127.0.0.1:" + server.port() + key, stored.imgUrls());
        assertEquals(3, server.account.objects.get(key).length);
    }

    @Test
    public void aFailedImageUploadSubmitsNothingAndKeepsTheForm() throws Exception {
        loadConfig();
        HelperFeedActivity help = Robolectric.buildActivity(HelperFeedActivity.class,
                new Intent(app(), HelperFeedActivity.class)).setup().get();
        click(help, R.id.helper_feedback);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        attach(feedback, "gone.png");
        // The copy that would be uploaded is gone by the time of the submit.
        assertTrue(new File(SdCStorageUtils.getDownLoadPath(), "gone.png").delete());
        type(feedback, R.id.qqEdi, "qq 10000");
        type(feedback, R.id.edi, "一二三四五六七八九十");
        click(feedback, R.id.doCommit);
        waitFor(() -> "上传失败".equals(toast()));
        assertFalse(feedback.isFinishing());
        assertEquals(View.GONE, feedback.findViewById(R.id.progressBar).getVisibility());
        assertTrue(server.account.feedback.isEmpty());
        assertEquals(2, ((RecyclerView) feedback.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Picks an image for the feedback's first slot and waits until the slot shows it. */
    private static void attach(FeedbackActivity feedback, String name) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = feedback.findViewById(R.id.recyclerView);
        images.getChildAt(0).performClick();
        File picked = new File(app().getCacheDir(), name);
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> images.getAdapter().getItemCount() == 2);
    }

    /** The "我的" tab as the home screen holds it. */
    private static ActivityController<FragmentActivity> host(Fragment page) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host.start().postCreate(null).resume().visible();
    }

    /** Opens the info screen and picks the gender (wheel index) and the birthday. */
    private static Activity pickInfo(int gender, int year, int month, int day) throws Exception {
        AccountServiceUtil.navigateAccountInfoActivity();
        Activity info = Robolectric.buildActivity(AccountInfoActivity.class, started()).setup().get();
        click(info, R.id.relaySex);
        Dialog sex = ShadowDialog.getLatestDialog();
        wheels(sex.getWindow().getDecorView(), new ArrayList<>()).get(0).setValue(gender);
        sex.findViewById(R.id.tvSaveEdit).performClick();
        assertFalse(sex.isShowing());

        click(info, R.id.relayBirthday);
        Dialog birthday = ShadowDialog.getLatestDialog();
        List<NumberPicker> date = wheels(birthday.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(1970, date.get(0).getMinValue());
        date.get(0).setValue(year);
        date.get(1).setValue(month);
        date.get(2).setValue(day);
        birthday.findViewById(R.id.tvSaveEdit).performClick();
        return info;
    }

    /** The info screen, opened again, shows the gender and birthday. */
    private static void assertInfo(String gender, String birthday) throws Exception {
        AccountServiceUtil.navigateAccountInfoActivity();
        Activity info = Robolectric.buildActivity(AccountInfoActivity.class, started()).setup().get();
        assertEquals(gender, ((TextView) info.findViewById(R.id.tvSex)).getText().toString());
        assertEquals(birthday, ((TextView) info.findViewById(R.id.tvBirthday)).getText().toString());
    }

    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** A user with PHONE, stored as the app stores a login. */
    private User loggedIn() {
        User user = server.newUser();
        user.mobile = PHONE;
        UserUtils.saveUserData(new Gson().fromJson(new Gson().toJson(user), LoginData.class));
        return user;
    }

    /** The server's config, as the app loads it at start. */
    private static void loadConfig() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getHighLevelConfig(), new OnHttpResponseListener<List<AppConfig>>() {
            @Override
            public void onSuccess(List<AppConfig> data) {
                ConfigUtil.fillConfigMap(data);
                done.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(done::get);
    }

    /** Logs PHONE in on the bind-mobile page, whose pageType 1 logs in by phone alone. */
    private void loginByPhone() throws Exception {
        BindMobileActivity page = Robolectric.buildActivity(BindMobileActivity.class,
                new Intent(app(), BindMobileActivity.class).putExtra("pageType", 1)).setup().get();
        requestCode(page);
        type(page, R.id.edt_sms, server.account.codes.get(PHONE));
        click(page, R.id.btn_login);
        waitFor(page::isFinishing);
    }

    private void requestCode(Activity page) throws Exception {
        type(page, R.id.edt_phone, PHONE);
        click(page, R.id.btn_sms);
        waitFor(() -> server.account.codes.containsKey(PHONE));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity that the app started (ARouter starts them after its interceptors). */
    private static Intent started() throws Exception {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
