/*
 * Storage figures ready for display: total, used and free sizes as preformatted strings, plus the
 * used share as an integer percent.
 */
package com.sylelix.module.clean.biz.data.bean;

/**
 * 描述：
 * <p>
 * 存储容量百分比信息:
 * 1:已使用
 * 2:可用
 * 3:已使用大小的百分比
 */

public class StoragePercentInfo {

    /**
     * 总容量
     */
    private String totalSize;

    /**
     * 可用容量
     */
    private String freeSize;

    /**
     * 已使用容量
     */
    private String usedSize;

    /**
     * 已使用容量占总容量的百分比
     */
    private int percent;

    /**
     * Arguments come in the order total, used, free, percent, while the fields list free before
     * used. The compiler cannot catch a swap of the two middle strings.
     */
    public StoragePercentInfo(String totalSize, String usedSize, String freeSize, int percent) {
        this.totalSize = totalSize;
        this.usedSize = usedSize;
        this.freeSize = freeSize;
        this.percent = percent;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public String getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(String usedSize) {
        this.usedSize = usedSize;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(String freeSize) {
        this.freeSize = freeSize;
    }
}
