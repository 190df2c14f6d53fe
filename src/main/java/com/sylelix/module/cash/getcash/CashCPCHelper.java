/*
 * Launches a rewarded ad task that unlocks one withdrawal amount, then handles the result the ad
 * library sends back. gotoCpcAd turns the chosen WithDrawAmounts item into a CpcLimitAdInfo
 * payload, packs it into a deep link and starts the activity the ad library resolves for that
 * link. cpcTaskComplete matches a later result Intent to the same item. It reports the finished
 * task to the server, then either submits the withdrawal through cashWithdrawal or asks the user
 * to bind a payout method. A successful withdrawal posts a CashWithdrawalEvent on the default
 * EventBus.
 */
package com.sylelix.module.cash.getcash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.elvenor.advlib.ui.front.ADBrowser;
import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.JsonUtil;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.module.cash.api.CashApi;
import com.sylelix.module.cash.modle.CpcLimitAdInfo;
import com.sylelix.module.cash.widget.CashWithdrawalWidget;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CashCPCHelper {

    /**
     * Set only by init. The methods shown use the Context passed to them or BaseApp.getContext()
     * instead.
     */
    private Context context;

    private CashCPCHelper() {

    }

    public static CashCPCHelper getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE on the first getInstance call. Class initialization is
     * thread-safe, so exactly one helper exists without any locking.
     */
    private static class Inner {
        private static final CashCPCHelper INSTANCE = new CashCPCHelper();
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * A null item returns without launching anything. isPreload sets both unlimitedReq and
     * isPreload, so a preload request is also marked unlimited (1), and a normal one is 0 on both.
     */
    public void gotoCpcAd(Context mContext, WithDrawAmounts item, boolean isPreload) {
        if (item == null) {
            return;
        }
        // Stays empty if URL encoding throws, which makes the link fall back to the bare prefix
        // below.
        String encodestr = "";
        String link = "aiclkdp://nsdk_innerlink/com.elvenor.advlib.ui.front.InciteADActivity" +
                "//application%2fjavaxapi/";
        CpcLimitAdInfo cpcLimitAdInfo = new CpcLimitAdInfo();
        cpcLimitAdInfo.adslotid = item.adCode;
        cpcLimitAdInfo.source = "101";
        cpcLimitAdInfo.activity_type = "101";
        cpcLimitAdInfo.taskAtn = "101";
        cpcLimitAdInfo.pkgname = "";
        cpcLimitAdInfo.scene = "0";

        cpcLimitAdInfo.unlimitedReq = isPreload ? 1 : 0;
        cpcLimitAdInfo.extra = "";
        cpcLimitAdInfo.isPreload = isPreload ? 1 : 0;

        CpcLimitAdInfo.Tip tips = new CpcLimitAdInfo.Tip();
        tips.pkgname = "";
        tips.active_name = "提现任务";
        // Every tip text inserts item.amount with %s exactly as it is, so an amount of "0.3" gives
        // "0.3元提现特权".
        tips.active_name2 = String.format("%s元提现特权", item.amount);
        tips.title_tip = String.format("激活%s元提现特权", item.amount);
        tips.play_tip = String.format("还差1步解锁%s元提现特权！", item.amount);
        tips.install_tip = String.format("下载安装APP并打开试玩1分钟，\n即可解锁%s元提现特权", item.amount);
        tips.download_tip = String.format("下载安装APP并打开试玩1分钟，\n即可解锁%s元提现特权", item.amount);
        cpcLimitAdInfo.tips = tips;

        // Payload chain: object to JSON, then Base64 with DEFAULT flags, which wraps lines. URL
        // encoding then turns the '+', '/', '=' and newline characters into escapes so the payload
        // fits after the prefix.
        String decodestr = JsonUtil.jsonFromObject(cpcLimitAdInfo);
        String base64str = Base64.encodeToString(decodestr.getBytes(), Base64.DEFAULT);
        try {
            encodestr = URLEncoder.encode(base64str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Rebuilds the same prefix with the encoded payload appended. With an empty payload the
        // prefix assigned above is used as it is.
        link = TextUtils.isEmpty(encodestr) ? link :
                "aiclkdp://nsdk_innerlink/com.elvenor.advlib.ui.front.InciteADActivity" +
                        "//application%2fjavaxapi/" + encodestr;
        Intent intent = ADBrowser.getAiclkDpIntent(mContext, link);
        // Any failure to start the resolved activity is caught and ignored, so the method then
        // returns with nothing shown.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Only Intents whose action is the special-task action are handled. Any exception in here is
     * caught and printed, including one from a null action.
     */
    public void cpcTaskComplete(CashWithdrawalWidget widget, WithDrawAmounts item,
                                Intent intent) {
        try {
            if (intent.getAction().equals("com.elvenor.advlib.special_task")) {
                Bundle result = intent.getExtras();
                if (result != null) {
                    Logger.d("cpc_task", "result = " + result.toString());
                    String status = result.getString("status");
                    String listennadinfo_adslotid = result.getString("adslotid");
                    int adScene = result.getInt("ad_scene");//标识
                    double task_cash_num = result.getDouble("task_cash_num");
                    int dspCpm = result.getInt("dsp_cpm");

                    // The slot id falls back to laxin_slotid when adslotid is missing or empty.
                    String adCode = listennadinfo_adslotid;
                    if (TextUtils.isEmpty(listennadinfo_adslotid)) {
                        adCode = result.getString("laxin_slotid");
                    }
                    String preload = result.getString("preload");
                    Map<String, String> clickMaps = new HashMap<>();
                    // Integer division: a dsp_cpm of 250 is logged as "2". ClickState stays "1"
                    // unless the retry branch sets it to "0".
                    clickMaps.put("ClickCpm", String.valueOf(dspCpm / 100));
                    clickMaps.put("ClickState", "1");
                    // Status "0" counts only when the reported slot equals item.adCode. A result
                    // for another slot skips both the report and the withdrawal but is still
                    // logged below.
                    if ("0".equals(status)) {//完成任务,上报
                        if (item != null && item.adCode.equals(adCode)) {
                            taskFinish(item.adCode, adScene, task_cash_num);
                            // If widget.isBind(2) holds, the withdrawal is requested at once.
                            // Otherwise the user gets a toast and the cash button switches to the
                            // bind label.
                            if (widget.isBind(2)) {
                                cashWithdrawal(item.adCode);
                            } else {
                                ToastUtils.showSafeToast(BaseApp.getContext(), "任务完成，绑定提现方式即可提现");
                                widget.setCashButton("去绑定");
                            }
                        }
                    } else if ("-1".equals(status) && "1".equals(preload)) {//未完成任务去重试
                        if (item != null && dspCpm <= item.cpm * 100) {
                            ToastUtils.showSafeToast(BaseApp.getContext(), "当前提现人数过多，请稍后再试");
                        } else {
                            if (item != null) {
                                widget.getCashAmount(item.adCode);
                            }
                        }
                        clickMaps.put("ClickState", "0");
                    }

                    // Logged for every special-task result that has extras, whatever its status.
                    CountUtil.doClick(2, 1730, clickMaps);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the withdrawal request for adCode with a fixed second argument of 2. Success shows a
     * confirmation toast and posts the event. Failure shows the server's message as it is.
     */
    public void cashWithdrawal(String adCode) {
        SMApiTools.request(ApiCreateServices.create(CashApi.class).cashWithdraw(adCode, 2), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object cashAmounts) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "提现申请已提交");
                EventBus.getDefault().post(new CashWithdrawalEvent());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showSafeToast(BaseApp.getContext(), message);
            }
        });
    }

    /**
     * Reports the completed task with the ad scene, and task_cash_num as finishScore. Both
     * callbacks are empty, so the outcome does not affect the withdrawal that follows.
     */
    private void taskFinish(String adCode, int adScene, double finishScore) {
        SMApiTools.request(ApiCreateServices.create(CashApi.class).cpcTaskFinish(adCode, adScene, finishScore), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object cashAmounts) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
}
