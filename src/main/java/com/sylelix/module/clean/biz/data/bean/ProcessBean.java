package com.sylelix.module.clean.biz.data.bean;

import java.util.List;

/**
 * Running user apps with the CPU temperature read alongside them.
 */
public class ProcessBean {
    private List<ProcessInfo> data;
    /**
     * It is stored as given, with no unit conversion or range check.
     */
    private int temperature;

    public void setData(List<ProcessInfo> data) {
        this.data = data;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
