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

import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.cash.R;
import com.sylelix.cash.export.CashServiceUtil;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.module.cash.api.CashApi;
import com.sylelix.module.cash.getcash.CashInfoActivity;
import com.sylelix.module.cash.getcash.CashListActivity;
import com.sylelix.module.cash.ui.CoinDetailActivity;
import com.sylelix.module.cash.widget.sign.MkMoneySignComponent;
import com.sylelix.module.cash.widget.sign.SignUp;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class CashTest {
    private StubServer server;
    private User user;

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
    }

    @After
    public void tearDown() {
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
        assertEquals(100, user.coins);
    }

    @Test
    public void coinDetailShowsTheBalanceTodayAndTheLog() throws Exception {
        user.addCoins(300, "签到奖励");
        user.addCoins(-100, "金币提现");
        CashServiceUtil.navigateCoinDetailActivity();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CoinDetailActivity.class, started).setup().get();
        LinearLayout log = page.findViewById(R.id.coinList);
        waitFor(() -> log.getChildCount() == 2);
        assertEquals("200", text(page, R.id.coinCur));
        assertEquals("约0.02元", text(page, R.id.coinCurMoney));
        assertEquals("300", text(page, R.id.coinToday));
        assertEquals("金币提现", text(log.getChildAt(0), R.id.coinItemDesc));
        assertEquals("-100", text(log.getChildAt(0), R.id.coinItemCoin));
        assertEquals("+300", text(log.getChildAt(1), R.id.coinItemCoin));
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

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : text(ShadowToast.getLatestToast().getView(), com.sylelix.lib.base.R.id.tv_msg);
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
