package com.sylelix.msetting.export.bean;

/**
 * Environment flags for UrlInfo; -1 means unknown.
 */
public interface UrlFlag {
    //正式
    int PRODUCT_FLAG = 0;
    //测试
    int TEST_FLAG = 1;
    //预发布
    int PREPRODUCT_FLAG = 2;

    //未知
    int OTHER_FLAG = -1;
}
