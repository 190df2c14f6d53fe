package com.sylelix.lib.base.bean.ad;

/**
 * 任务业务类型
 *
 */
public final class TaskBsType {
    //默认的，比如：抽奖等
    public static final int AD_DEFAULT_TYPE = 0;
    //默认无异常
    public static final int AD_EXCEPTION_NO_TYPE = 2;
    //异常时不可用
    public static final int AD_EXCEPTION_LIMIT_TYPE = 1;
    //金币限制
    public static final int AD_COIN_LIMIT_TYPE = 3;
    //每日任务
    public static final int DAILY_TASK_TYPE = 4;
    //签到任务
    public static final int SIGN_TASK_TYPE = 5;
    //feed流视频
    public static final int AD_FEED_VIDEO = 6;
    //定时领金币
    public static final int TIMEPERIOD_VIDEO_TASK = 7;
    //新手任务
    public static final int DAILY_TASK_VIDEO = 8;
}
