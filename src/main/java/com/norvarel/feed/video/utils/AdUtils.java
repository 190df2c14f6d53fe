/*
 * Builds native ad requests through the ad library's factory and sends them, and supplies text
 * used by reward video. requestAd gets the factory using the app config and fills an
 * AdRequestParam builder with the slot, app id, type and a fixed size. It then adapts the caller's
 * listener and invokes the request; bannerAd is a preset that passes type 3. invokeADVWithWrapper
 * sends a param that is already built, first adding the user label to its extra bundle when that
 * is enabled. getTimerDescriptions returns the fixed countdown texts and icons as a JSON string.
 */
package com.norvarel.feed.video.utils;

import android.os.Bundle;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.platform.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 用于请求广告的工具类
 */
public class AdUtils {

    public static void bannerAd(String slotId, final ADLoadListener loadListener) {
        // 3: banner 广告类型
        requestAd(slotId, null, 3, loadListener, null);
    }

    /**
     * Result callback for callers, kept separate from the library's own listener type; requestAd
     * forwards both library callbacks to it unchanged.
     */
    public interface ADLoadListener {
        void onAdFailed(String reason);

        void onADLoaded(IMultiAdObject ado);
    }

    /**
     * 发起广告请求
     *
     * @param adslotId       请求的广告位id
     * @param extras         请求参数的补充
     * @param adType         广告类型
     * @param loadListener   广告加载结果回调
     * @param rewardListener 激励视频回调
     */
    public static void requestAd(String adslotId, Bundle extras, int adType, final ADLoadListener loadListener, AdRequestParam.ADRewardVideoListener rewardListener) {
        // When no factory is available, the caller is told through onAdFailed with a fixed reason
        // and no request is made; with a null listener the method just returns silently.
        ICliFactory factory = ICliFactory.obtainInstance(FeedConfig.getApplication(), FeedConfig.getAppVersionName());
        if (null == factory) {
            if (null != loadListener) {
                loadListener.onAdFailed("ICliFactory.obtainInstance return null");
            }
            return;
        }

        // 创建多功能广告请求接口
        IMultiAdRequest nad = factory.createNativeMultiAdRequest();

        // 创建广告请求参数Builder
        AdRequestParam.Builder builder = new AdRequestParam.Builder();
        // The banner size of 100 by 200 is set on every request, whatever adType is passed.
        builder.adslotID(adslotId) // 广告位ID
                .gdtAppID(FeedConfig.getGDT_APP_ID()) //设置广点通AppID
                .adType(adType)  //广告类型
                .bannerSize(100, 200); // 宽高

        if (null != loadListener) {
            // A library listener is registered only when loadListener is given, so with a null
            // loadListener the load results are not delivered anywhere.
            builder.adLoadListener(new AdRequestParam.ADLoadListener() {
                @Override
                public void onADLoaded(IMultiAdObject ado) {
                    loadListener.onADLoaded(ado);
                }

                @Override
                public void onAdFailed(String s) {
                    loadListener.onAdFailed(s);
                }

            });
        }

        if (null != rewardListener) {
            builder.adRewardVideoListener(rewardListener);
        }

        if (null != extras) {
            builder.extraBundle(extras);
        }

        // 发起请求
        if (null != nad) {
            // If the factory returns no request object, nothing is sent and no callback fires, not
            // even onAdFailed.
            nad.invokeADV(builder.build());
        }
    }


    /**
     * 代理类调用方式
     */
    public static void invokeADVWithWrapper(IMultiAdRequest request, AdRequestParam adParam) {
        if (request != null && adParam != null) {
            Bundle dataBundle = adParam.getExtraBundle();
            // A param without extras gets a fresh bundle here, but the bundle is attached to the
            // param only inside the user-label branch below.
            if (null == dataBundle) {
                dataBundle = new Bundle();
            }
            // 开启用户标签时，附带user_label参数
            if (FeedConfig.enableCpcUserLable()) {
                dataBundle.putString("user_label", FeedConfig.getUserLabel());
                // Setting the bundle back is what attaches a newly created bundle; for an existing
                // bundle it re-sets the same object.
                adParam.setExtraBundle(dataBundle);
                LogUtils.d("IMultiAdRequest", "user_label=" + FeedConfig.getUserLabel());
            }
            request.invokeADV(adParam);
        }

    }

    /**
     * Returns one JSON object with fixed texts for the reward countdown and its close dialog, plus
     * two countdown icon URLs. The object is rebuilt on each call.
     */
    public static String getTimerDescriptions() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countdown_award_des", "可领金币");
            jsonObject.put("close_dialog_title", "温馨提示");
            jsonObject.put("close_dialog_des", "观看完成广告可领取金币");
            jsonObject.put("close_dialog_exit_des", "放弃金币");
            jsonObject.put("close_dialog_continue_btn_des", "继续观看");
            jsonObject.put("countdown_wait_des", "金币即将发放");
            jsonObject.put("countdown_success_des", "金币发放成功");
            jsonObject.put("countdown_repeat_des", "不能重复领取金币");
            jsonObject.put("countdown_fail_des", "金币发放失败");
            jsonObject.put("countdown_icon_light_url", "http://cdn.aiclk.com/nsdk/res/imgstatic/incite_video_coin_light.png");
            jsonObject.put("countdown_icon_gray_url", "http://cdn.aiclk.com/nsdk/res/imgstatic/incite_video_coin_gray.png");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
