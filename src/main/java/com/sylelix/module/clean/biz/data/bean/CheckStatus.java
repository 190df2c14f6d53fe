package com.sylelix.module.clean.biz.data.bean;

/**
 * NOTALL is derived by Node.getCheckStatus when only some children are checked.
 */
public enum CheckStatus {
    CHECKED, //选中
    UNCHECKED,//未选中
    NOTALL// 非全部
}
