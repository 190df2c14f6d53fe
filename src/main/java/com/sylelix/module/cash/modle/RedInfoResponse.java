/*
 * Carries a RedInfo as the data field of a BaseBean response.
 */
package com.sylelix.module.cash.modle;

import com.sylelix.lib.base.bean.BaseBean;

public class RedInfoResponse extends BaseBean{
    public RedInfo data;

}
