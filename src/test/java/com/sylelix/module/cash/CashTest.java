package com.sylelix.module.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvenor.advlib.ui.front.InciteADActivity;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.cash.R;
import com.sylelix.cash.export.CashServiceUtil;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.ad.ui.AdInVideoBaseActivity;
import com.sylelix.module.cash.api.CashApi;
import com.sylelix.module.cash.getcash.CashActivity;
import com.sylelix.module.cash.getcash.CashInfoActivity;
import com.sylelix.module.cash.getcash.CashListActivity;
import com.sylelix.module.cash.ui.CoinDetailActivity;
import com.sylelix.module.cash.widget.sign.MkMoneySignComponent;
import com.sylelix.module.cash.widget.sign.SignUp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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
public class CashTest {
    private StubServer server;
    private User user;
    private final List<ActivityController<CashActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        // ARouter, initialised once per class loader, keeps the first test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app());
        user = server.newUser();
        user.mobile = "13800000001";
        UserUtils.setToken(user.token);
        UserUtils.setMobile(user.mobile);
        // As the launcher does at start.
        BaseApp.getContext().initAd(BaseApp.getContext());
    }

    @After
    public void tearDown() {
        // The broadcast manager outlives the test's application: its receivers go with their screens.
        pages.forEach(page -> page.pause().stop().destroy());
        server.stop();
    }

    @Test
    public void signInShowsTheWeekThenRefusesASecondSignInTheSameDay() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MkMoneySignComponent sign = new MkMoneySignComponent(page);
        page.setContentView(sign);
        AtomicInteger refreshed = new AtomicInteger();
        SignUp week = signUpInfo();
        sign.setData(week, refreshed::incrementAndGet);
        // Today is not signed yet: the daily dialog asks for it.
        Dialog daily = ShadowDialog.getLatestDialog();
        assertEquals("每日签到", text(daily, R.id.tvSignTitle));
        daily.findViewById(R.id.tvBtnName).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != daily);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("签到成功", text(success, R.id.tvSignTitle));
        assertEquals("+100", text(success, R.id.tvGetCoin));
        assertEquals(1, refreshed.get());
        assertEquals(100, user.coins);
        // Once more: a reward video, then the doubled reward.
        success.findViewById(R.id.tvBtnName).performClick();
        Robolectric.buildActivity(AdInVideoBaseActivity.class, next(AdInVideoBaseActivity.class)).setup();
        waitFor(() -> user.coins == 200);

        sign.setData(signUpInfo(), refreshed::incrementAndGet);
        RecyclerView days = sign.findViewById(R.id.signDaysRecycler);
        layOut(page);
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals("已签", text(days.getChildAt(0), R.id.tvSignDys));
        assertEquals("2天", text(days.getChildAt(1), R.id.tvSignDys));
        assertEquals("500", text(days.getChildAt(6), R.id.tvSignCoins));
        assertEquals("1元", text(days.getChildAt(6), R.id.tvExraCoin));
        assertEquals("1", ((TextView) sign.findViewById(R.id.tvSignedDays)).getText().toString());

        // The rows from before the sign-in still offer today: a second sign-in is refused.
        sign.setData(week, refreshed::incrementAndGet);
        layOut(page);
        days.getChildAt(0).performClick();
        waitFor(() -> "今日已签到".equals(toast()));
        assertEquals(200, user.coins);
    }

    @Test
    public void signInAfterThePageLeftAndCameBackShowsItsSuccess() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MkMoneySignComponent sign = new MkMoneySignComponent(page);
        page.setContentView(sign);
        // As the home pager does to the my page when the tabs change.
        page.setContentView(new View(page));
        page.setContentView(sign);
        sign.setData(signUpInfo(), () -> {});
        Dialog daily = ShadowDialog.getLatestDialog();
        daily.findViewById(R.id.tvBtnName).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != daily);
        assertEquals("签到成功", text(ShadowDialog.getLatestDialog(), R.id.tvSignTitle));
    }

    @Test
    public void aWithdrawalTakesItsCoinsAndShowsInTheHistory() throws Exception {
        user.addCoins(20000, "任务奖励");
        bindWeChat();
        CashActivity page = openCash();
        assertEquals("金币：20000个（约2.0元）", text(page, R.id.coin_text));
        pick(page, 1);
        page.findViewById(R.id.cashSubmit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提现1.0元到微信", text(confirm, com.sylelix.lib.base.R.id.common_dialog_title));
        confirm.findViewById(com.sylelix.lib.base.R.id.common_dialog_left_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提现申请已提交", text(done, com.sylelix.lib.base.R.id.common_dialog_title));
        assertEquals(10000, user.coins);
        done.findViewById(com.sylelix.lib.base.R.id.common_dialog_left_btn).performClick();
        waitFor(() -> "金币：10000个（约1.0元）".equals(text(page, R.id.coin_text)));

        View row = onlyHistoryRow(page);
        assertEquals("微信提现", text(row, R.id.nameTv));
        assertEquals("¥1.00", text(row, R.id.rmbMoneyTv));
        assertEquals("10000", text(row, R.id.glodMoneyTv));
        assertEquals("提现中", text(row, R.id.statusTv));
        row.performClick();
        Activity info = Robolectric.buildActivity(CashInfoActivity.class, next(CashInfoActivity.class)).setup().get();
        assertEquals("提现申请已提交", text(info, R.id.submitStatusTv));
        assertEquals("正在提现中", text(info, R.id.secondStatusTv));
        assertEquals("¥1.00", text(info, R.id.cashMoneyNumberTv));
        assertEquals("微信", text(info, R.id.cashTypeNameTv));
    }

    @Test
    public void alipayIsAuthorisedThroughTheServerBoundBesideWeChatAndWithdrawnTo() throws Exception {
        user.addCoins(3000, "任务奖励");
        bindWeChat();
        CashActivity page = openCash();
        page.findViewById(R.id.aliPaymentLayout).performClick();
        assertEquals("您还未绑定支付宝帐号～", text(page, R.id.tvPaymentTip));
        // The server gives the auth info to registered users only.
        user.mobile = "";
        page.findViewById(R.id.layoutPaymentTip).performClick();
        waitFor(() -> "授权失败 请先登录".equals(toast()));
        user.mobile = "13800000001";
        // The auth info reaches the Alipay SDK, which cannot authorise without the Alipay app.
        page.findViewById(R.id.layoutPaymentTip).performClick();
        waitFor(() -> "授权未成功".equals(toast()));

        // The auth code comes back to the screen.
        pages.get(0).newIntent(new Intent(app(), CashActivity.class).putExtra("authCode", "ali-code-1"));
        waitFor(() -> "提现支付宝帐号：138****0001".equals(text(page, R.id.payAccountTv)));
        assertEquals("绑定成功", toast());
        assertEquals("ali-code-1", server.account.binds(user.userId).get(1).id());
        assertEquals("wx-" + user.userId, server.account.binds(user.userId).get(2).id());
        page.findViewById(R.id.wxPaymentLayout).performClick();
        assertEquals("提现微信帐号：微信用户", text(page, R.id.payAccountTv));

        page.findViewById(R.id.aliPaymentLayout).performClick();
        pick(page, 0);
        page.findViewById(R.id.cashSubmit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提现0.3元到支付宝", text(confirm, com.sylelix.lib.base.R.id.common_dialog_title));
        confirm.findViewById(com.sylelix.lib.base.R.id.common_dialog_left_btn).performClick();
        waitFor(() -> user.coins == 0);
        assertEquals("支付宝提现", text(onlyHistoryRow(page), R.id.nameTv));
    }

    @Test
    public void notEnoughCoinsAreRefusedOnTheScreenAndByTheServer() throws Exception {
        user.addCoins(15000, "任务奖励");
        bindWeChat();
        CashActivity page = openCash();
        pick(page, 2);
        page.findViewById(R.id.cashSubmit).performClick();
        // 5 yuan needs 50000 coins: the screen offers more coins instead of the withdrawal.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.getMoreMoneyIV) != null);

        // Coins spent since the screen loaded its balance: the server refuses.
        user.addCoins(-10000, "金币提现");
        pick(page, 1);
        page.findViewById(R.id.cashSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sylelix.lib.base.R.id.common_dialog_left_btn).performClick();
        waitFor(() -> "金币不足".equals(toast()));
        assertEquals(5000, user.coins);
    }

    @Test
    public void theZeroYuanWithdrawalRunsTheCpcTaskThenWithdrawsItsCash() throws Exception {
        bindWeChat();
        CashActivity page = openCash();
        View zero = page.findViewById(R.id.cash_withdraw_layout);
        assertEquals(View.VISIBLE, zero.getVisibility());
        assertEquals("(3/3)", text(zero, R.id.cash_withdraw_title));
        assertEquals("去提现", text(zero, R.id.cash_commit_button));
        zero.performClick();
        Robolectric.buildActivity(InciteADActivity.class, next(InciteADActivity.class)).setup();
        waitFor(() -> "提现申请已提交".equals(toast()));
        // The withdrawal is counted and the screen reloads it.
        waitFor(() -> "(2/3)".equals(text(zero, R.id.cash_withdraw_title)));
        assertEquals("￥0.0", text(zero, R.id.cash_number));
    }

    @Test
    public void afterTheLastZeroYuanWithdrawalTheSubmitAsksForAnAmountInsteadOfWithdrawing() throws Exception {
        user.addCoins(3000, "任务奖励");
        bindWeChat();
        CashActivity page = openCash();
        View zero = page.findViewById(R.id.cash_withdraw_layout);
        for (String left : new String[] {"(2/3)", "(1/3)", "(0/3)"}) {
            // The option ignores taps less than a second (of real time) apart.
            Thread.sleep(1000);
            zero.performClick();
            Robolectric.buildActivity(InciteADActivity.class, next(InciteADActivity.class)).setup();
            waitFor(() -> left.equals(text(zero, R.id.cash_withdraw_title)));
        }
        assertEquals("已完成", text(zero, R.id.cash_commit_button));
        page.findViewById(R.id.cashSubmit).performClick();
        waitFor(() -> "请选择提现金额".equals(toast()));
        assertEquals(3000, user.coins);
        assertEquals(3, server.cash.zeroConfig(user).get("finishNum"));
    }

    @Test
    public void coinDetailShowsTheBalanceTodayAndTheLog() throws Exception {
        user.addCoins(300, "签到奖励");
        user.addCoins(-100, "金币提现");
        CashServiceUtil.navigateCoinDetailActivity();
        Activity page = Robolectric.buildActivity(CoinDetailActivity.class, next(CoinDetailActivity.class)).setup().get();
        LinearLayout log = page.findViewById(R.id.coinList);
        waitFor(() -> log.getChildCount() == 2);
        assertEquals("200", text(page, R.id.coinCur));
        assertEquals("约0.02元", text(page, R.id.coinCurMoney));
        assertEquals("300", text(page, R.id.coinToday));
        assertEquals("金币提现", text(log.getChildAt(0), R.id.coinItemDesc));
        assertEquals("-100", text(log.getChildAt(0), R.id.coinItemCoin));
        assertEquals("+300", text(log.getChildAt(1), R.id.coinItemCoin));
    }

    private void bindWeChat() {
        server.account.bind(user.userId, new AccountApi.Partner("wx-" + user.userId, 2, "微信用户", ""));
    }

    /** Opens the cash screen as the my page does, and waits for its amounts and the balance. */
    private CashActivity openCash() throws Exception {
        CashServiceUtil.navigateCashActivity("0");
        Intent started = next(CashActivity.class);
        assertEquals("0", started.getStringExtra("from"));
        ActivityController<CashActivity> controller = Robolectric.buildActivity(CashActivity.class, started).setup();
        pages.add(controller);
        CashActivity page = controller.get();
        RecyclerView amounts = page.findViewById(R.id.withdrawalAmountRecyView);
        waitFor(() -> amounts.getAdapter().getItemCount() == 6 && UserUtils.getAccountObject() != null);
        return page;
    }

    /** Opens the withdrawal history from the cash screen and waits for its one row. */
    private static View onlyHistoryRow(CashActivity page) throws Exception {
        page.findViewById(R.id.withDrawHistoryTv).performClick();
        Activity history = Robolectric.buildActivity(CashListActivity.class, next(CashListActivity.class)).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        layOut(history);
        return rows.getChildAt(0);
    }

    private static void pick(Activity page, int amount) {
        layOut(page);
        ((RecyclerView) page.findViewById(R.id.withdrawalAmountRecyView)).getChildAt(amount).performClick();
    }

    private static Intent next(Class<?> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private SignUp signUpInfo() throws InterruptedException {
        AtomicReference<SignUp> result = new AtomicReference<>();
        SMApiTools.request(ApiCreateServices.create(CashApi.class).getSignUpInfo(), new OnHttpResponseListener<SignUp>() {
            @Override
            public void onSuccess(SignUp data) {
                result.set(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static void layOut(Activity page) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String text(Object holder, int id) {
        View view = holder instanceof Activity a ? a.findViewById(id) : holder instanceof Dialog d ? d.findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The text of the last toast (the app's toasts are views with one text). */
    private static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        View text = view.findViewById(com.sylelix.lib.base.R.id.tv_msg);
        return ((TextView) (text != null ? text : view.findViewById(com.sylelix.lib.base.R.id.textView))).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
