/*
 * Source-retained annotation that groups int constants for ad channels. AdChannelBean's
 * constructor takes one of these values and keeps it as its channel code string.
 */
package com.jk.core.qjpsped;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告渠道类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdChannelType {

    int ADCHANNEL_GDT = 1;// 广点通
    int ADCHANNEL_TTAD = 2;// 头条
    int ADCHANNEL_XIAOMI = 3;// 小米
    int ADCHANEL_BAIDU = 4;// 百度
    int ADCHANEL_YOUDAO = 5;
    int ADCHANEL_CPC = 6;// CPC SDK
    int ADCHANEL_WX = 7;

    int ADCHANNEL_RUISHI = 8;
    int ADCHANNEL_DOTC = 9;
    int ADCHANNEL_WANGMAI = 10;
    int ADCHANNEL_TONGWAN = 11;
    int ADCHANNEL_FSA = 12;
    int ADCHANNEL_ASKBID_CPC = 13;
}
