/*
 * Turns ad lifecycle events (request, return, show, click) into flat string maps and hands them to
 * CountUtil.countAd, and separately posts shown-ad data to the server through AdApiService. Two
 * builders produce the same keys: one reads a CollectAdData bean, the other takes the fields as
 * arguments, and the collectAdEvent entry points just delegate to them. Both derive the platform,
 * request type and download flag from the channel and ad type through private helpers. They add
 * optional keys only when their source value is present. Default image ads go through
 * collectDefAdEvent, which fills fixed values instead.
 */
package com.sylelix.ad;

import android.text.TextUtils;

import com.sylelix.ad.api.AdApiService;
import com.sylelix.ad.bean.AdUploadParame;
import com.sylelix.ad.bean.CollectAdData;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.DeviceUtils;
import com.sylelix.lib.utils.Logger;
import com.jk.core.qjpsped.BaseAdEntity;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.jk.retrofit.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdCollectUtils {
    /**
     * Action strings written to the "action" key; show and click also add the "isdownload" key in
     * both builders.
     */
    public static final String AD_COLLECT_ACTION_REQUEST = "request";//广告请求数量
    public static final String AD_COLLECT_ACTION_CALLBACK = "callback";//广告回调
    public static final String AD_COLLECT_ACTION_RETURN = "return";//广告返回数量
    public static final String AD_COLLECT_ACTION_SHOW = "show";//广告展示
    public static final String AD_COLLECT_ACTION_CLICK = "click";//广告点击
    public static final int AD_CLICK_REPORT_ACTION = 1;//广告点击上报服务端
    public static final int AD_SHOW_REPORT_ACTION = 2;//广告展示上报服务端
    public static final int AD_UNSHOW_REPORT_ACTION = 3;//广告渲染失败

    /**
     * Delegates unchanged to the bean overload of reportAdEvent.
     */
    public static void collectAdEvent(CollectAdData collectAdData) {
        reportAdEvent(collectAdData);
    }

    /**
     * @param pgType        页面类型
     * @param position      广告位置
     * @param advId         广告版位ID
     * @param adRequests    广告请求数
     * @param adShowRequest 广告展示数
     * @param adType        广告类型
     * @param adChannel     广告渠道
     * @param action        事件行为
     * @param baseAdEntity  广告实体类
     */
    public static void collectAdEvent(String pgType, String position, String advId, int adRequests, int
            adShowRequest, int adType, int adChannel, String action, BaseAdEntity baseAdEntity) {
        // Passes an empty fallback flag, so maps built through this entry point never carry the
        // "isretreatad" key.
        reportAdEvent(pgType, position, advId, adRequests, adShowRequest, adType, adChannel, action, baseAdEntity, "");
    }

    public static void reportAdEvent(CollectAdData collectAdData) {
        Map<String, String> params = new HashMap<>();
        params.put("pgtype", collectAdData.adPositionId);
        params.put("position", collectAdData.showAdPosition);
        // reqtype is "0" unless isCallSDK returns false; for example adType 2 on channel 7 gives
        // "1".
        params.put("reqtype", isCallSDK(collectAdData.channel, collectAdData.adType) ? "0" : "1");
        params.put("appver", DeviceUtils.getVersionName(AppUtils.getApp()));
        params.put("adurl", "-");//广告关键字
        params.put("platform", getAdPlatform(collectAdData.channel));//广告平台
        params.put("advtype", String.valueOf(collectAdData.adType));//广告版位类型
        params.put("advid", collectAdData.adPlaceId);//广告版位id
        params.put("appid", getAdAppId(collectAdData.channel));//广告应用 id
        params.put("action", collectAdData.action);//请求：request；返回：return；-浏览：show；-点击：click
        // Counts are optional: zero or negative values leave adcount and backcount out of the map,
        // so a return event with 0 results carries no backcount.
        if (collectAdData.requestCount > 0)
            params.put("adcount", String.valueOf(collectAdData.requestCount));
        if (collectAdData.responseCount > 0)
            params.put("backcount", String.valueOf(collectAdData.responseCount));

        // Style and title come only from a rendered entity, so request and return events built
        // with a null entity omit both keys; an empty title is reported as "-".
        if (collectAdData.adEntity != null) {
            //广告获取的样式 1.开屏 2.信息流 3.banner 4.插屏 5.激励视频 6.视频流 7.全屏视频 8.Draw视频 9.视频贴片
            params.put("advstyle", String.valueOf(collectAdData.adEntity.getAdvStyle()));
            params.put("adtitle", !TextUtils.isEmpty(collectAdData.adEntity.getAdTitle()) ?
                    collectAdData.adEntity.getAdTitle() : "-");
        }
        // Only show and click events get a download flag; getIsDownload falls back on the ad type
        // when the entity is null.
        if (AD_COLLECT_ACTION_CLICK.equals(collectAdData.action) || AD_COLLECT_ACTION_SHOW.equals(collectAdData.action)) {
            params.put("isdownload", getIsDownload(collectAdData.adEntity, collectAdData.adType));//是否是应用下载类
        }
        // isretreatad is added only when non-empty; AdRequestHelper always passes "1".
        if (!TextUtils.isEmpty(collectAdData.isRetreatad)) {
            params.put("isretreatad", collectAdData.isRetreatad);//是不是兜底广告
        }
        Logger.d("adReport", "pgtype: " + collectAdData.adPositionId + " position: " + collectAdData.showAdPosition
                + " action: " + collectAdData.action + " platform: " + getAdPlatform(collectAdData.channel) + " advid: "
                + collectAdData.adPlaceId + " responseCount: " + collectAdData.responseCount);
        // Every value in the map is a string by this point; CountUtil.countAd receives the
        // finished map.
        CountUtil.countAd(params);
    }

    /**
     * Produces the same key set as the bean overload, built from arguments; the puts come in a
     * different order, but a HashMap is unordered, so equal inputs give equal maps.
     */
    public static void reportAdEvent(String pgType, String position, String advId, int adRequests, int
            adShowRequest, int adType, int adChannel, String action, BaseAdEntity baseAdEntity, String isRetreatad) {
        Map<String, String> params = new HashMap<>();
        params.put("pgtype", pgType);
        params.put("position", position);
        params.put("reqtype", isCallSDK(adChannel, adType) ? "0" : "1");
        params.put("appver", DeviceUtils.getVersionName(AppUtils.getApp()));
        params.put("adurl", "-");//广告关键字
        params.put("platform", getAdPlatform(adChannel));//广告平台
        params.put("advtype", String.valueOf(adType));//广告版位类型
        params.put("advid", advId);//广告版位id
        params.put("appid", getAdAppId(adChannel));//广告应用 id
        params.put("action", action);//请求：request；返回：return；-浏览：show；-点击：click
        if (adRequests > 0) params.put("adcount", String.valueOf(adRequests));
        if (adShowRequest > 0) params.put("backcount", String.valueOf(adShowRequest));
        if (baseAdEntity != null) {
            params.put("adtitle", !TextUtils.isEmpty(baseAdEntity.getAdTitle()) ?
                    baseAdEntity.getAdTitle() : "-");
        }
        if (AD_COLLECT_ACTION_CLICK.equals(action) || AD_COLLECT_ACTION_SHOW.equals(action)) {
            params.put("isdownload", getIsDownload(baseAdEntity, adType));//是否是应用下载类
        }
        if (!TextUtils.isEmpty(isRetreatad)) {
            params.put("isretreatad", isRetreatad);//是不是兜底广告
        }
        if (baseAdEntity != null) {
            //广告获取的样式 1.开屏 2.信息流 3.banner 4.插屏 5.激励视频 6.视频流 7.全屏视频 8.Draw视频 9.视频贴片
            params.put("advstyle", String.valueOf(baseAdEntity.getAdvStyle()));
        }

        Logger.d("adReport", "pgtype: " + pgType + " position: " + position
                + " action: " + action + " platform: " + getAdPlatform(adChannel) + " advid: "
                + advId + " responseCount: " + adShowRequest);
        CountUtil.countAd(params);
    }

    /**
     * @param adCode   广告的代码位
     * @param adType   广告位类型
     * @param adTarget 广告平台
     * @param adAppId  三方平台的应用ID
     * @param adPlaceId   三方平台的广告位ID
     */
    public static void uploadAdData(String adCode, int adType, int adTarget, String adAppId, String adPlaceId) {
        // Numeric type and channel become strings by concatenation with an empty string, e.g.
        // adType 2 becomes "2".
        AdUploadParame uploadParame = new AdUploadParame();
        uploadParame.adCode = adCode;
        uploadParame.adPositionType = "" + adType;
        uploadParame.dspCode = "" + adTarget;
        uploadParame.dspAppCode = adAppId;
        uploadParame.dspPositionCode = adPlaceId;

        // Sends the upload through SMApiTools; both callbacks are empty, so neither success nor
        // failure leads to any further action here.
        SMApiTools.request(ApiCreateServices.create(AdApiService.class).reportAd(uploadParame),
                new OnHttpResponseListener<Object>() {

                    @Override
                    public void onFailure(int code, String message) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
    }

    /**
     * Maps a channel code to the string reported under "platform"; any code without a case,
     * including ADCHANNEL_TTAD (2) and ADCHANEL_LOT (15), keeps the initial default.
     */
    private static String getAdPlatform(@AdChannel int target) {
        String platform = "toutiao";
        switch (target) {
            case AdChannel.ADCHANNEL_GDT:
                platform = "gdt";
                break;
            case AdChannel.ADCHANNEL_XIAOMI:
                platform = "xiaomi";
                break;
            case AdChannel.ADCHANEL_BAIDU:
                platform = "baidu";
                break;
            case AdChannel.ADCHANEL_YOUDAO:
                platform = "youdao";
                break;
            case AdChannel.ADCHANEL_CPC:
                platform = "cpc";
                break;
            case AdChannel.ADCHANEL_WANGX:
                platform = "wangxiang";
                break;
            case AdChannel.ADCHANNEL_RUISHI:
                platform = "ruishi";
                break;
            // Codes 9 to 13 are matched by literal value; AdChannel declares no constants for
            // them.
            case 9:
                platform = "dotC";
                break;
            case 10:
                platform = "wangmai";
                break;
            case 11:
                platform = "tongwan";
                break;
            case 12:
                platform = "fengxing";
                break;
            case 13:
                platform = "cpc2";
                break;
            case AdChannel.ADDEVIL_FISH:
                platform = "zhangyu";
                break;
        }
        return platform;
    }

    /**
     * Returns false only when advStyle is 2 and the channel is ADCHANEL_YOUDAO, ADCHANEL_WANGX or
     * ADDEVIL_FISH; every other pair gives true. Example: style 2 on channel 14 gives false, style
     * 3 on channel 14 gives true.
     */
    private static boolean isCallSDK(@AdChannel int adChannel, int advStyle) {
        return !(advStyle == 2 &&
                (adChannel == AdChannel.ADCHANEL_YOUDAO || adChannel == AdChannel.ADCHANEL_WANGX || adChannel == AdChannel.ADDEVIL_FISH));
    }

    private static String getAdAppId(@AdChannel int adPlatform) {
        return "appId";
    }

    /**
     * With an entity present, its own download flag decides between "1" and "0".
     */
    private static String getIsDownload(BaseAdEntity baseAdEntity, int adType) {
        if (baseAdEntity != null) {
            return !baseAdEntity.isDownload() ? "0" : "1";
        } else {
            // Without an entity, ad type 2 is reported as a download ad and every other type as
            // not; e.g. a show event with a null entity and adType 5 reports "0".
            if (adType == 2) {
                return "1";
            } else {
                return "0";
            }
        }
    }

    /**
     * 默认1x1的图片广告
     *
     * @param actCode  广告位
     * @param adType   广告类型
     * @param action   动作
     * @param adTitle  广告名字
     * @param adSource 来源
     */
    public static void collectDefAdEvent(String actCode, int adType, String action, String adTitle, String adSource) {
        // Builds a fixed-value report: reqtype is always "1", advid and appid are "-", isdownload
        // is "0", and the platform is a constant string whatever the caller passes; adTitle is
        // stored as given, with no "-" fallback when empty.
        Map<String, String> params = new HashMap<>();
        params.put("pgtype", actCode);
        params.put("reqtype", "1");
        params.put("appver", DeviceUtils.getVersionName(AppUtils.getApp()));
        params.put("adurl", adSource);//广告关键字
        params.put("platform", "dadi");//广告平台
        params.put("advtype", String.valueOf(adType));//广告版位类型,1广告,
        // 2banner,3视频流,4插屏,5全屏, 6开屏,7冷启动
        params.put("advid", "-");//广告版位id,dadi时传入-
        params.put("appid", "-");//广告应用 id
        params.put("action", action);//show展示  click点击
        params.put("adtitle", adTitle);
        params.put("isdownload", "0");//是否是应用下载类
        Logger.d("adReport", "pgtype: " + actCode + " action: " + action + " platform: " + "dadi");
        CountUtil.countAd(params);
    }

    /**
     * 默认1x1的图片广告
     *
     * @param actCode 广告位
     * @param adType  广告类型
     * @param action  动作
     * @param adTitle 广告名字
     */
    public static void collectDefAdEvent(String actCode, int adType, String action, String adTitle) {
        // Uses "-" as the adurl value when no source is given.
        collectDefAdEvent(actCode, adType, action, adTitle, "-");
    }
}
