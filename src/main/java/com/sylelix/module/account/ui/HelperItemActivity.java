package com.sylelix.module.account.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.account.export.bean.HelperData;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;
import com.sylelix.module.account.adapter.HelperItemAdapter;

/**
 * One help topic (extra "helper_item_data"): its questions with their answers.
 */
public class HelperItemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_helper);
        // The extra must hold a HelperData. Its title names the bar and its questions fill the
        // list.
        HelperData data = (HelperData) getIntent().getSerializableExtra("helper_item_data");

        ToolbarWidget titleBar = findViewById(R.id.titleBar);
        setSupportActionBar(titleBar);
        getSupportActionBar().setTitle(data.title);
        titleBar.setTitleColor(getResources().getColor(R.color.c_black));
        titleBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        titleBar.setNavigationListener(v -> finish());
        // The status and navigation bars both turn white.
        ImmersionBar.with(this).navigationBarEnable(true).barColor(R.color.white).init();
        // This screen shows one topic without the feedback entry.
        findViewById(R.id.helper_feedback).setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.helper_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HelperItemAdapter adapter = new HelperItemAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(data.questions);
    }
}
