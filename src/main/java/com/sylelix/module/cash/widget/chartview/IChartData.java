/*
 * Declares the chart model: placeholder points of a given count, and conversion of per-day sums
 * into points.
 */
package com.sylelix.module.cash.widget.chartview;

import com.sylelix.module.cash.modle.CoinDetail;

import java.util.List;

/**
 * 折线图 model
 */
public interface IChartData {
    public List<ChartDataInfo> getChartData(int rangeNum);

    public List<ChartDataInfo> convertChartData(List<CoinDetail.Sums> sums);
}
