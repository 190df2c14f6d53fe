package com.sylelix.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//广告渠道，这里的是自定义的，不做参考
@Retention(RetentionPolicy.SOURCE)
public @interface AdChannel {
    /**
     * Retention is SOURCE only, so these are plain int constants at runtime. Codes 9 to 13 have no
     * constant here but are still mapped by name in AdCollectUtils.
     */
    int ADCHANNEL_GDT = 1;//腾讯广告平台(优量汇)
    int ADCHANNEL_TTAD = 2;//字节广告平台
    int ADCHANNEL_XIAOMI = 3;// 小米广告
    int ADCHANEL_BAIDU = 4;//百度广告渠道
    int ADCHANEL_YOUDAO = 5;//有道广告渠道
    int ADCHANEL_CPC = 6;//CPC广告渠道
    int ADCHANEL_WANGX = 7;//旺象广告渠道
    int ADCHANNEL_RUISHI = 8;//睿狮广告渠道
    int ADDEVIL_FISH = 14;//章鱼广告渠道
    int ADCHANEL_LOT = 15;//LOT广告渠道
}
