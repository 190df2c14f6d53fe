/*
 * Holds one chart point: an X-axis label string and an integer Y value. LineXChartView draws the
 * label under the point's column and the value inside its bubble.
 */
package com.sylelix.module.cash.widget.chartview;

/**
 * 持有的折线图数据模型
 */
public class ChartDataInfo {

    //X轴数据
    private String date;
    //Y轴数据
    private int daValue;

    public ChartDataInfo(String date, int daValue) {
        this.date = date;
        this.daValue = daValue;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public int getDaValue() {
        return daValue;
    }
    public void setDaValue(int daValue) {
        this.daValue = daValue;
    }
    @Override
    public String toString() {
        return "date:"+date+";"+"value:"+daValue;
    }
}
