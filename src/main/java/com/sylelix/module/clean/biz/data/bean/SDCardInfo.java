/*
 * Holds the total and free SD card space as two plain long fields.
 */
package com.sylelix.module.clean.biz.data.bean;

/**
 * SD卡信息
 **/

public class SDCardInfo {

    public long total;
    public long free;

}
