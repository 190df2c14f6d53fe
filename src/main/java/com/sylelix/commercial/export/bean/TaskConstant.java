/*
 * Shared constants: the three task status codes used by the daily task adapter, a key string, and
 * status and type codes for limited activities.
 */
package com.sylelix.commercial.export.bean;

public final class TaskConstant {
    public static final int TASK_UNDO_STATUS = 1;
    public static final int TASK_DONE_UNGETCOIN_STATUS = 2;
    public static final int TASK_DONE_GETCOIN_STATUS = 3;

    public static final String IS_SHOW_SIGNUP_EVERYDAY_DIALOG = "IS_SHOW_SIGNUP_EVERYDAY_DIALOG";

    /**
     * The status codes overlap, with 0 and 1 used in both the cash group and the pig group. A
     * status value therefore has to be read together with its activity type from the codes below.
     */
    public static final int LIMIT_ACTIVITY_CASH_HIDE_STATUS = 0;
    public static final int LIMIT_ACTIVITY_CASH_SHOW_STATUS = 1;
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG_HIDE_STATUS = 2;
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG_SHOW_GRAY_STATUS = 0;
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG_SHOW_STATUS = 1;

    public static final int LIMIT_ACTIVITY_CASH = 1;//=1 提现  =2 招财猪活动
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG = 2;

}
