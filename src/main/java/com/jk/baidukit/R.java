package com.jk.baidukit;

/**
 * 防止直接new对象
 */
public final class R {
    private R(){}
}
