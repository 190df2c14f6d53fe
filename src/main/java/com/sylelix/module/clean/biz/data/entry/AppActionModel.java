/*
 * Carries the figures of a scan and its follow-up actions as a Gson-mapped object. The JSON keys
 * come from the @SerializedName values rather than the field names, so renaming a Java field keeps
 * the JSON format, but changing an annotation value stops stored or received data from mapping
 * onto the field.
 */
package com.sylelix.module.clean.biz.data.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization also depends on these field names, independently of the Gson keys, since no
 * serialVersionUID is declared.
 */
public class AppActionModel implements Serializable {

    //扫描脏数据次数
    @SerializedName("times")
    private int times;
    //扫描耗时（单位：分钟）
    @SerializedName("minute")
    private int minute;
    //扫描到清理数据
    @SerializedName("clear")
    private long clear;
    //cpu冷却数值
    @SerializedName("cool")
    private float cool;
    //加速数值
    @SerializedName("speed")
    private float speed;
    /**
     * 扫描到的微信文件
     */
    @SerializedName("wx")
    private long wx;


    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public long getClear() {
        return clear;
    }

    public void setClear(long clear) {
        this.clear = clear;
    }

    public float getCool() {
        return cool;
    }

    public void setCool(float cool) {
        this.cool = cool;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getWx() {
        return wx;
    }

    public void setWx(long wx) {
        this.wx = wx;
    }
}
