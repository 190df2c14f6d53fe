/*
 * Pairs an accelerated app's package name with the timestamp of its acceleration.
 */
package com.sylelix.module.clean.biz.data.bean;

//已加速的应用及加速时间
public class AcceleratedAppInfo {

    //时间戳
    public long timestamp;
    //包名
    public String packageName;

    public AcceleratedAppInfo(long timestamp, String packageName) {
        this.timestamp = timestamp;
        this.packageName = packageName;
    }
}
