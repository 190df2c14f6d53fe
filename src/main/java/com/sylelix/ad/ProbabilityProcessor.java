/*
 * Chooses an ad channel for one ad position by a weighted random draw without replacement.
 * getAdConfig fetches the position's channel list from the server, and loadConfig stores it in
 * mCurRandomList and then reports through the stored ProcessCallback. After that, each
 * nextRequestChannel call draws one channel, weighted by its probability string, and removes it,
 * so repeated calls step through fallbacks until the list is empty. Once the list is empty, an
 * AD_CHANNEL_ERR bean comes back. nextRequestChannel has nothing to draw from until a getAdConfig
 * load has finished and filled the list.
 */
package com.sylelix.ad;

import android.text.TextUtils;

import com.sylelix.ad.api.AdApiService;
import com.sylelix.ad.bean.AdConfig;
import com.sylelix.lib.api.SMApiTools;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据权重概率获取对应的渠道信息
 */
public class ProbabilityProcessor {

    /**
     * Sentinel code that calRandom returns when it cannot pick a channel; nextRequestChannel wraps
     * it in a bean when nothing is drawn.
     */
    public static final int AD_CHANNEL_ERR = -1;
    private String mAdPositionId;
    /**
     * Channels still open to the draw: loadConfig fills it, nextRequestChannel shrinks it, and
     * getConfigList returns this same list.
     */
    private List<AdChannelBean> mCurRandomList;
    /**
     * Replaced on every getAdConfig call, so loadConfig reports through the callback stored most
     * recently.
     */
    private ProcessCallback processCallback;

    public ProbabilityProcessor(String adPositionId) {
        this.mAdPositionId = adPositionId;
        mCurRandomList = new ArrayList<>();
    }

    /**
     * 获取广告配置数据
     */
    public void getAdConfig(ProcessCallback processCallback) {
        this.processCallback = processCallback;
        // An empty position id skips the network call and reports finish(false) at once, loading
        // nothing.
        if (TextUtils.isEmpty(mAdPositionId)) {
            if (this.processCallback != null) {
                this.processCallback.finish(false);
            }
            return;
        }
        // Success passes the config to loadConfig; failure passes null, which loadConfig handles
        // differently from a config whose channel list is empty.
        SMApiTools.request(ApiCreateServices
                        .create(AdApiService.class)
                        .getAdConfig(mAdPositionId),
                new OnHttpResponseListener<AdConfig>() {
                    @Override
                    public void onSuccess(AdConfig response) {
                        loadConfig(response);
                    }

                    @Override
                    public void onFailure(int code, String errMsg) {
                        loadConfig(null);
                    }
                });
    }

    /**
     * 获取下一次请求的广告渠道
     */
    public AdChannelBean nextRequestChannel() {
        // Empty when no config has loaded yet, or when every channel has already been handed out
        // by earlier calls.
        if (mCurRandomList.isEmpty()) {
            return new AdChannelBean(AD_CHANNEL_ERR);
        }
        // calRandom returns only a dsp code, so the bean is found again by code; with duplicate
        // codes, the first match in list order is taken.
        int channelId = calRandom(mCurRandomList);
        AdChannelBean curChannelBean = null;
        for (AdChannelBean channelBean : mCurRandomList) {
            if (channelId == channelBean.getDspCode()) {
                curChannelBean = channelBean;
                break;
            }
        }
        // Reached when calRandom returned AD_CHANNEL_ERR or a code no entry has; the list is left
        // unchanged.
        if (curChannelBean == null) {
            return new AdChannelBean(AD_CHANNEL_ERR);
        }
        // Removing the drawn channel means the next call draws only among the rest, so a caller
        // retrying after a failure never gets the same channel twice.
        mCurRandomList.remove(curChannelBean);
        return curChannelBean;
    }

    /**
     * 加载配置
     */
    private void loadConfig(AdConfig config) {
        // Non-null config with channels: they are appended and finish(false) is reported. Non-null
        // config with a null or empty list: finish(true) is reported and the method returns
        // without touching the list. Null config: the local default hook runs if the list is
        // empty, then finish(false).
        if (config != null) {
            if (config.getConfigList() == null || config.getConfigList().size() <= 0) {
                if (processCallback != null) {
                    processCallback.finish(true);
                }
                return;
            }
            // addAll appends, so a second getAdConfig on the same instance adds the server list
            // again next to any channels not yet drawn.
            mCurRandomList.addAll(config.getConfigList());
        }
        if (mCurRandomList.isEmpty()) {
            getLocalDefaultConfigList();
        }
        if (processCallback != null) {
            processCallback.finish(false);
        }
    }

    /**
     * 计算随机数
     */
    private int calRandom(List<AdChannelBean> dspConfigList) {
        // Guards a null or empty list, though nextRequestChannel already checks for empty before
        // calling.
        if (dspConfigList == null || dspConfigList.isEmpty()) {
            return AD_CHANNEL_ERR;
        }
        //随机一个数[0,1]
        double random = Math.random();
        //累计总比例
        double probability = 0.0;
        // Each weight is divided by the total so the shares sum to 1 whatever scale the server
        // uses; a total of 0 is replaced by 1 so the division stays finite.
        double allProbability = getTotalProbability(dspConfigList);
        //不为0代表已经有了总比重
        allProbability = allProbability == 0.0 ? 1.0 : getTotalProbability(dspConfigList);
        // Worked example: weights "30" and "70", total 100, shares 0.3 and 0.7, draw 0.5 from
        // Math.random's [0,1). The first step raises the sum from 0 to 0.3, and 0.5 is not below
        // it. The second step raises it to 1.0, and 0.5 < 1.0, so the second code is returned.
        for (int i = 0; i < dspConfigList.size(); i++) {
            // The probability string is parsed with Double.parseDouble, so a null or non-numeric
            // value throws, and the exception leaves nextRequestChannel too.
            AdChannelBean dspConfigBean = dspConfigList.get(i);
            //取出value(各个范围的比例)
            String value = dspConfigBean.getProbability();
            //将字符串的value转换为Double类型
            double parseDouble = Double.parseDouble(value) / allProbability;
            //随机数[0,1]是否大于probability
            if (random > probability) {
                //随机数[0,1]加上各个元素的比例然后累计
                probability += parseDouble;
                //随机数是否小于probability
                if (random < probability) {
                    return dspConfigBean.getDspCode();
                }
            }
        }
        // 消除精度造成的误差。
        if (dspConfigList.size() == 1) {
            // With several entries, a draw that lands past the summed shares or exactly on a
            // boundary matches none, and AD_CHANNEL_ERR is returned instead.
            return dspConfigList.get(0).getDspCode();
        }
        return AD_CHANNEL_ERR;
    }

    /**
     * 累加所有等级进行随机
     */
    private double getTotalProbability(List<AdChannelBean> data) {
        // Plain sum of the parsed weights, with the same parse exceptions as calRandom for bad
        // strings.
        double probability = 0.0;
        for (AdChannelBean dspConfigBean : data) {
            //取出value(各个范围的比例)
            String value = dspConfigBean.getProbability();
            //将字符串的value转换为Double类型并累加
            probability += Double.parseDouble(value);
        }
        return probability;
    }

    /**
     * 获取当前配置的渠道列表
     */
    public List<AdChannelBean> getConfigList() {
        // Returns the live list, not a copy: a caller that changes it changes what
        // nextRequestChannel can draw.
        return mCurRandomList;
    }

    /**
     * 离线数据
     */
    private void getLocalDefaultConfigList() {

    }
}
