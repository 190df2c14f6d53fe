package com.jk.core;

/**
 * 防止直接new对象
 */
public final class R {
    private R(){}
}
