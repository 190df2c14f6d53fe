package com.sylelix.module.clean.biz.data.bean;

/**
 * Memory figures: total and used as text, and the used share in percent.
 */
public class MemPercentInfo {
    /**
     * Only percent has a getter.
     */
    private final String totalSize;
    private final String usedSize;
    /**
     * percent is stored as given and is not worked out from the two texts.
     */
    private final int percent;

    public MemPercentInfo(String totalSize, String usedSize, int percent) {
        this.totalSize = totalSize;
        this.usedSize = usedSize;
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
