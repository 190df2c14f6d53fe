/*
 * Holds the withdrawal amount config, daily task data and time reward data together in one object.
 */
package com.sylelix.mhome.export.bean;

import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.commercial.export.bean.DailyTaskBean;
import com.sylelix.commercial.export.bean.TimeRewardBean;

public class HomeBean {
    public WithDrawAmounts cashWithdrawConfig;  //提现金额

    public DailyTaskBean dailyTaskResp;

    public TimeRewardBean timeRewardResp;
}
