package com.jk.core.qjpsped;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public  @interface AdRequestType {
    //闪屏
    int REQUEST_TYPE_SPLASH = 1;

    //feed广告
    int REQUEST_TYPE_FEED = 0;

}
