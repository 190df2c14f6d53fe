/*
 * Shows a list of help entries and gives access to the feedback form. The list is filled once from
 * HelperDataUtil.getHelperData(). Tapping an entry opens HelperItemActivity with that entry
 * attached, and the feedback button opens FeedbackActivity.
 */
package com.sylelix.module.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.account.export.HelperDataUtil;
import com.sylelix.account.export.bean.HelperData;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;
import com.sylelix.module.account.adapter.HelperAdapter;

public class HelperFeedActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    private RecyclerView recyclerView;
    private HelperAdapter helperAdapter;
    private ToolbarWidget titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_helper);

        titleBar = (ToolbarWidget)findViewById(R.id.titleBar);
        recyclerView = (RecyclerView) findViewById(R.id.helper_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        helperAdapter = new HelperAdapter();
        // Binding the adapter to the RecyclerView also sets it as that view's adapter.
        helperAdapter.bindToRecyclerView(recyclerView);
        // The activity itself receives row taps through onItemClick.
        helperAdapter.setOnItemClickListener(this);

        // The data is loaded once here and not refreshed while the screen stays open.
        helperAdapter.setNewData(HelperDataUtil.getHelperData());

        findViewById(R.id.helper_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                mIntent.setClass(HelperFeedActivity.this,FeedbackActivity.class);
                startActivity(mIntent);
            }
        });

        titleBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toolbar must be the action bar before getSupportActionBar() is called to set the
        // title.
        setSupportActionBar(titleBar);
        getSupportActionBar().setTitle("帮助与反馈");
        titleBar.setTitleColor(getResources().getColor(R.color.c_black));
        titleBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        ImmersionBar.with(this).navigationBarEnable(true).barColor(R.color.white).init();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Looks up the tapped entry and skips the launch if no item exists at that position.
        HelperData item = helperAdapter.getItem(position);
        if (item != null) {
            Intent mIntent = new Intent();
            // The entry travels under the "helper_item_data" key, so HelperData must be
            // Serializable or Parcelable for this putExtra overload.
            mIntent.putExtra("helper_item_data",item);
            mIntent.setClass(this,HelperItemActivity.class);
            startActivity(mIntent);
        }

    }
}
