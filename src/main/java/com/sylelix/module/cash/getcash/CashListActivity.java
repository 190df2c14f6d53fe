/*
 * Shows the user's withdrawal history as a vertical list. onCreate sets the layout, then initViews
 * wires the toolbar, the system bars, the RecyclerView and its adapter, and only then does
 * initData send the single history request. The order matters because the response callbacks write
 * to the adapter and the error layout. A non-empty response list is handed to the adapter; a null,
 * empty or failed response shows the error layout instead. Tapping a row opens CashInfoActivity
 * with that row's record.
 */
package com.sylelix.module.cash.getcash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.cash.R;
import com.sylelix.cash.export.bean.CashHistory;
import com.sylelix.cash.export.bean.CashHistoryData;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.cash.api.CashApi;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.List;

/**
 * Implements the adapter's item listener so that row taps come back to this activity through
 * onItemClick.
 */
public class CashListActivity extends BaseActivity implements View.OnClickListener,CashHistoryAdapter.ItemViewListener {

    private RecyclerView recyclerView;
    private CashHistoryAdapter cashHistoryAdapter;
    private LinearLayout layoutNetError;

    protected void initViews() {
        ToolbarWidget toolbarWidget = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbarWidget);
        // getSupportActionBar only returns this toolbar after setSupportActionBar has been called
        // on the line above.
        getSupportActionBar().setTitle("提现记录");
        toolbarWidget.setTitleColor(getResources().getColor(R.color.c_black));
        toolbarWidget.setNavigationIcon(R.mipmap.common_back_black_icon);
        toolbarWidget.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // White bars with dark status-bar icons keep the icons readable on the white background.
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        layoutNetError = findViewById(R.id.layoutNetError);

        // The listener is set before the adapter is attached, so no row can be bound without it.
        cashHistoryAdapter = new CashHistoryAdapter(this);
        cashHistoryAdapter.setItemViewListener(this);
        recyclerView.setAdapter(cashHistoryAdapter);
    }

    protected void initData() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because every findViewById there searches
        // this layout.
        setContentView(R.layout.activity_cash_list);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Hands the adapter the response list to show.
     */
    private void refreshCashListData(List<CashHistory> list){
        cashHistoryAdapter.setCashHistories(list);
    }

    private void requestData() {
        // Sends the fixed arguments 1 and 50. The callbacks run after this method returns.
        SMApiTools.request(ApiCreateServices.create(CashApi.class).withdrawalHistory(1,50), new OnHttpResponseListener<CashHistoryData>() {
            @Override
            public void onSuccess(CashHistoryData data) {
                // A null body, a null list and an empty list all take the error branch.
                if(data != null &&(data.list != null && data.list.size()>0)){
                    refreshCashListData(data.list);
                }else {
                    layoutNetError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {
                layoutNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(int position, CashHistory cashHistory) {
        Intent intent = new Intent();
        // CashHistory goes through putExtra, so it must be Serializable or Parcelable for this
        // overload to compile.
        intent.putExtra("key_cashhistory",cashHistory);
        intent.setClass(this,CashInfoActivity.class);
        startActivity(intent);
    }
}
