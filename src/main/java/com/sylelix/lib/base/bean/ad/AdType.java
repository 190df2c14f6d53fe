package com.sylelix.lib.base.bean.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 商业化广告形式
 * 目前使用激励视频，插屏或banner
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
    //弹窗
    int AD_POPWINDOW = 1;
    //视频
    int AD_VIDEO = 2;
    //横幅或插屏
    int AD_SLICE = 3;
    //竖屏视频
    int AD_VERTICAL_VIDEO = 4;
}
