/*
 * Holds one channel's ad strategy settings and picks a concrete ad position from its weighted
 * list. Numeric codes are kept as strings and parsed back to int on read. The first call to
 * getRequests or getDspPositionCode runs a weighted random draw over probGroup and caches the
 * winner in curAdPosition, so later calls return that same position. setDspPositionCode replaces
 * the cache with a fixed position instead, and no draw happens if it is called first.
 */
package com.jk.core.qjpsped;

import com.sylelix.lib.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 广告策略的基本参数定义
 *
 */

public class AdChannelBean implements Serializable {
    private String id;//广告策略Id
    private String gdtAdId;
    private String dspCode;//渠道
    private String positionType;//广告位类型
    private String probability;//渠道在当前位置的权重
    private String dspAppCode;//当前渠道下推广应用的AppId
    private String hotStartTime;//热冷启动阈值
    private int coin;//金币
    private int secondStayStatus;//二跳开关，1：开
    private int cpcAdType = 3;//CPC广告类型，默认3
    private List<AdPositionBean> probGroup;//一个渠道下有多个广告位，这里保存多个广告位ID和权重分配
    private AdPositionBean curAdPosition;//对多个广告位权重的计算选择一个广告位代替返回
    private boolean isLocalAd;//是否是本地广告，默认false


    /**
     * Stores the channel type, normally one of the AdChannelType values, as the decimal string
     * dspCode, which getDspCode parses back.
     */
    public AdChannelBean(int adChannelType){
        this.dspCode=String.valueOf(adChannelType);
    }

    public void setGdtAdId(String gdtAdId) {
        this.gdtAdId = gdtAdId;
    }

    public String getGdtAdId() {
        return gdtAdId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDspCode() {
        return StringUtils.parseInt(dspCode);
    }

    public void setDspCode(int dspCode) {
        this.dspCode = String.valueOf(dspCode);
    }

    public int getPositionType() {
        return StringUtils.parseInt(positionType);
    }

    public void setPositionType(int positionType) {
        this.positionType = String.valueOf(positionType);
    }

    public void setLocalAd(boolean localAd) {
        isLocalAd = localAd;
    }

    /**
     * Reports the flag as the string "1" or "0" rather than as a boolean.
     */
    public String isLocalAd() {
        return isLocalAd?"1":"0";
    }

    /**
     * Draws and caches a position on first use, so the request count always belongs to the same
     * position that getDspPositionCode returns.
     */
    public int getRequests() {
        if (curAdPosition == null) {
            curAdPosition = calRandom(probGroup);
        }
        return StringUtils.parseInt(curAdPosition.getRequests());
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getDspPositionCode() {
        if (curAdPosition == null) {
            //随机计算一个 广告位
            curAdPosition = calRandom(probGroup);
            return curAdPosition.getDspPositionCode();
        } else {
            return curAdPosition.getDspPositionCode();
        }
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }

    public String getDspAppCode() {
        return dspAppCode;
    }

    public void setDspAppCode(String dspAppCode) {
        this.dspAppCode = dspAppCode;
    }

    public String getHotStartTime() {
        return hotStartTime;
    }

    public void setHotStartTime(String hotStartTime) {
        this.hotStartTime = hotStartTime;
    }

    public List<AdPositionBean> getProbGroup() {
        return probGroup;
    }

    public void setProbGroup(List<AdPositionBean> probGroup) {
        this.probGroup = probGroup;
    }

    public int getCpcAdType() {
        return cpcAdType;
    }

    public void setCpcAdType(int cpcAdType) {
        this.cpcAdType = cpcAdType;
    }

    /**
     * Replaces any drawn position with a fixed one whose request count is "1" and weight "1.00". A
     * later probGroup change no longer affects the getters.
     */
    public void setDspPositionCode(String dspPositionCode) {
        curAdPosition = new AdPositionBean();
        curAdPosition.setDspPositionCode(dspPositionCode);
        curAdPosition.setRequests("1");
        curAdPosition.setProbability("1.00");
    }

    /**
     * Only the exact value 1 counts as on; every other value, including the default 0, is off.
     */
    public boolean isSecondStayAd() {
        return secondStayStatus==1;
    }

    //计算权重，随机选择
    private AdPositionBean calRandom(List<AdPositionBean> probGroup) {
        // A null or empty list yields an empty position whose fields are all null.
        if (probGroup == null || probGroup.isEmpty()) {
            return new AdPositionBean();
        }
        //生成0-1的随机数
        double randomNum = Math.random();
        //获取总权重
        double total = getTotalProbability(probGroup);
        // A zero total is replaced by 1 so the division below cannot divide by zero. Every share
        // is then 0, and the draw falls through to the first entry.
        double totalProbability = total == 0 ? 1 : getTotalProbability(probGroup);
        double scopeEnd = 0;

        //按顺序计算概率分布
        for (int index = 0; index < probGroup.size(); index++) {
            AdPositionBean adPositionBean = probGroup.get(index);
            double probability = StringUtils.parseDouble(adPositionBean.getProbability());
            //获取几率分布范围
            double probabilityCal = probability / totalProbability;
            // Walks cumulative shares. With weights 2, 1, 1 the total is 4 and the shares are 0.5,
            // 0.25 and 0.25. A draw of 0.6 passes the first bound 0.5 and stops under the second
            // bound 0.75, so the second entry is returned.
            if (randomNum > scopeEnd) {
                scopeEnd += probabilityCal;
                if (randomNum < scopeEnd) {
                    return adPositionBean;
                }
            }
        }
        // Reached when no bound rose above the draw, for example on a draw of exactly 0 or when
        // all weights are zero; the first entry is the default.
        return probGroup.get(0);
    }

    //返回总权重
    private double getTotalProbability(List<AdPositionBean> probability) {
        double toAllProbability = 0;
        for (AdPositionBean data: probability) {
            toAllProbability += StringUtils.parseDouble(data.getProbability());
        }
        return toAllProbability;
    }

    @Override
    public String toString() {
        // Shows only the id, the codes, the weight and the app code. The position list and the
        // cached position are left out.
        return "AdChannelBean{" +
                "id=" + id +
                ";dspCode=" + dspCode +
                ";positionType=" + positionType +
                ";probability=" + probability +
                ";dspAppCode=" + dspAppCode +
                '}';
    }
}
