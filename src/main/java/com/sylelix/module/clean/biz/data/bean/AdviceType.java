/*
 * Two-valued flag that says whether a junk entry is advised for cleaning.
 */
package com.sylelix.module.clean.biz.data.bean;

public enum AdviceType {
    ADVICE, //建议清理
    NOT_ADVICE //不建议清理
}
