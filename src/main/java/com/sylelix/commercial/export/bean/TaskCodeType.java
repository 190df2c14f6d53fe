/*
 * Task code strings compared against TaskBean.code. The annotation has source retention, so it is
 * dropped from compiled classes while its constants can still be used.
 */
package com.sylelix.commercial.export.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaskCodeType {
    String G8_WATCH_VIDEO = "G8_WATCH_VIDEO";
    String CPC_WITHDRAW = "CPC_WITHDRAW";
    String D_DEVICE_CLEAN = "D_DEVICE_CLEAN";
    String D_DEVICE_DETECT = "D_DEVICE_DETECT";
}
