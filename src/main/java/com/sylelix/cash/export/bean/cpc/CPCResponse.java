/*
 * Extends BaseBean with one WithdrawalData payload, read and written through getData and setData.
 */
package com.sylelix.cash.export.bean.cpc;

import com.sylelix.lib.base.bean.BaseBean;

public class CPCResponse extends BaseBean {
    private WithdrawalData data;

    public WithdrawalData getData() {
        return data;
    }

    public void setData(WithdrawalData data) {
        this.data = data;
    }
}
