/*
 * Result of claiming the timed reward, returned by the task API's time/reward call.
 */
package com.sylelix.commercial.export.bean;

public class TimeRewardReceiver {
    public int coin;
    public int multiple;
    public String tuid;
    public int userId;
}
