/*
 * Declares the view callback that receives the converted point list to display.
 */
package com.sylelix.module.cash.widget.chartview;

import java.util.List;

/**
 * 折线图 view
 */
public interface IChartUI {
    public void showChartData(List<ChartDataInfo> data);
}
