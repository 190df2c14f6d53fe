/*
 * Links the data and view sides. The constructor keeps the given IChartUI and creates a
 * ChartDataImpl. getChartData returns at once when no view was given; otherwise it converts the
 * sums and passes the result to showChartData, which may be points, seven placeholders or null.
 */
package com.sylelix.module.cash.widget.chartview;

import com.sylelix.module.cash.modle.CoinDetail;

import java.util.List;

/**
 * 数据(model)与界面(view)接口之间的协调(presenter)
 */
public class ChartPresenter  {

    private IChartData chartData;
    private IChartUI chartUI;


    public ChartPresenter(IChartUI chartUI) {
        this.chartUI = chartUI;
        chartData = new ChartDataImpl();
    }

    public void getChartData(List<CoinDetail.Sums> chartsNum) {
        if(chartUI == null){
            return;
        }
        List<ChartDataInfo> data = chartData.convertChartData(chartsNum);
        chartUI.showChartData(data);
    }
}
