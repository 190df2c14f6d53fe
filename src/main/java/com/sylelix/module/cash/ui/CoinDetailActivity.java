package com.sylelix.module.cash.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.cash.R;
import com.sylelix.cash.export.CoinHelper;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.cash.api.CashApi;
import com.sylelix.module.cash.modle.CoinDetail;
import com.sylelix.module.cash.modle.CoinListItem;
import com.sylelix.module.cash.widget.chartview.ChartDataInfo;
import com.sylelix.module.cash.widget.chartview.ChartPresenter;
import com.sylelix.module.cash.widget.chartview.IChartUI;
import com.sylelix.module.cash.widget.chartview.LineXChartView;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.List;

/**
 * 金币明细：当前金币与折合金额、今日金币、近七日金币折线图和金币收支记录
 */
@Route(path = "/cash/coinDetail")
public class CoinDetailActivity extends BaseActivity implements IChartUI {

    /**
     * It is set in onCreate before the request, so showChartData can use it.
     */
    private LineXChartView chartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_detail);
        ToolbarWidget toolbarWidget = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbarWidget);
        getSupportActionBar().setTitle("金币明细");
        toolbarWidget.setNavigationListener(v -> finish());
        chartView = findViewById(R.id.coinChart);
        // The presenter answers through showChartData.
        ChartPresenter chartPresenter = new ChartPresenter(this);
        SMApiTools.request(ApiCreateServices.create(CashApi.class).getCoinDetail(), new OnHttpResponseListener<CoinDetail>() {
            @Override
            public void onSuccess(CoinDetail detail) {
                ((TextView) findViewById(R.id.coinCur)).setText(String.valueOf(detail.cur));
                ((TextView) findViewById(R.id.coinCurMoney)).setText(
                        String.format("约%s元", CoinHelper.coinConvertToMoney(detail.cur, detail.rate)));
                ((TextView) findViewById(R.id.coinToday)).setText(String.valueOf(detail.today));
                // The sums go to the presenter; the chart updates when it calls showChartData
                // back.
                chartPresenter.getChartData(detail.sums);
                LinearLayout listView = findViewById(R.id.coinList);
                // flow.list must not be null. Rows are appended to whatever the list already
                // holds.
                for (CoinListItem item : detail.flow.list) {
                    // Positive coins get a '+'; negatives carry their own '-', and zero shows as
                    // 0.
                    View row = LayoutInflater.from(CoinDetailActivity.this).inflate(R.layout.coin_detail_item, listView, false);
                    ((TextView) row.findViewById(R.id.coinItemDesc)).setText(item.subTypeDesc);
                    ((TextView) row.findViewById(R.id.coinItemTime)).setText(item.time);
                    ((TextView) row.findViewById(R.id.coinItemCoin)).setText((item.coin > 0 ? "+" : "") + item.coin);
                    listView.addView(row);
                }
            }

            // A failure leaves the layout's default texts and an empty list.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void showChartData(List<ChartDataInfo> data) {
        // Null data leaves the chart as it was.
        if (data != null) {
            chartView.setDataSet(data);
        }
    }
}
