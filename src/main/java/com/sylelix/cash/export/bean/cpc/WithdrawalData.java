/*
 * Withdrawal options split into a normal list and a single zero-amount config entry. The config
 * has a getter but no setter, so code here can only read it once it has been filled.
 */
package com.sylelix.cash.export.bean.cpc;

import com.sylelix.cash.export.bean.WithDrawAmounts;

import java.util.List;

public class WithdrawalData {
    private List<WithDrawAmounts> normalList;
    private WithDrawAmounts cashWithdrawConfig;//零元提现商品

    public List<WithDrawAmounts> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<WithDrawAmounts> normalList) {
        this.normalList = normalList;
    }

    public WithDrawAmounts getCashWithdrawConfig() {
        return cashWithdrawConfig;
    }
}
