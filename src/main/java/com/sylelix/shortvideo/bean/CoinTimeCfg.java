/*
 * Public-field data holder used as the payload for all three endpoints' responses. extra is the
 * only boxed field, so unlike the int fields, which default to 0, it can be null.
 */
package com.sylelix.shortvideo.bean;

public class CoinTimeCfg {

    /**
     * 获得的coin
     */
    public int coin;

    /**
     * 获得的coin
     */
    public Integer extra;

    /**
     * 当前进度
     */
    public int cur;

    /**
     * 获得金币所需总进度
     */
    public int total;

    /**
     * 文案
     */
    public String copywriting;

    /**
     * 当前倍数
     */
    public int multiple;

    /**
     * 状态
     */
    public int status;

    /**
     * 播放速度
     */
    public int speed;

    /**
     * 播放时长上限
     */
    public int maxTime;


}
