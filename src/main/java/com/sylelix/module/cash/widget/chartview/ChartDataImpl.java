/*
 * Turns per-day coin sums into chart points for ChartPresenter. The X label is the third
 * dash-separated part of each day string, so a year-month-day string gives the day part, and the
 * coin value becomes Y. Null or empty input gives placeholder points instead, and any exception
 * during conversion makes the method return null.
 */
package com.sylelix.module.cash.widget.chartview;

import com.sylelix.module.cash.modle.CoinDetail;

import java.util.ArrayList;
import java.util.List;

public class ChartDataImpl implements IChartData {
    @Override
    public List<ChartDataInfo> getChartData(int chartsLenght) {
        List<ChartDataInfo> mesList = new ArrayList<>();
        for (int i = 0; i < chartsLenght; i++) {
            // Each placeholder has an empty label and a zero value; LineXChartView draws no label
            // for an empty string, so these points show no axis text.
            mesList.add(new ChartDataInfo("", (int) (0)));
        }
        return mesList;
    }

    @Override
    public List<ChartDataInfo> convertChartData(List<CoinDetail.Sums> sums) {
        try {
            if (sums != null && sums.size() != 0) {
                List<ChartDataInfo> datas = new ArrayList<>();
                for (CoinDetail.Sums sums1 : sums) {
                    datas.add(new ChartDataInfo(sums1.day.split("-")[2], sums1.coin));
                }
                return datas;
            }
            // Seven placeholders fill the seven point columns that LineXChartView lays out when it
            // splits its width into 8 intervals.
            return getChartData(7);
        } catch (Exception ex) {
        }
        return null;
    }
}
