/*
 * Base list adapter for task rows. Each convert call finds the row's views by id and stores them
 * in protected fields. A subclass calls super.convert first and then fills those fields for the
 * same row. The fields are overwritten on every call, so they only hold the views of the row being
 * converted at that moment. The no-argument constructor uses the common task item layout.
 */
package com.sylelix.commercial.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylelix.commercial.R;
import com.sylelix.lib.widget.SpecialFontTextView;
import com.sylelix.lib.widget.countdownview.CountdownView;

import java.util.List;

public class BaseTaskAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    protected TextView tvTaskTitle;
    protected TextView tvTaskLabel;
    protected LinearLayout taskCountLayout;
    protected SpecialFontTextView tvTaskDailyUsedCount;
    protected TextView tvTaskDailyTotalCount;
    protected RelativeLayout coinAddLagLayout;
    protected TextView tvTaskAddCoinTip;
    protected TextView tvTaskDes;
    protected TextView tvTaskBtn;
    protected CountdownView mkVideoDownView;


    public BaseTaskAdapter(List<T> data) {
        super(data);
    }

    /**
     * Passes the common task row layout to the layout-id constructor, with no initial data.
     */
    public BaseTaskAdapter() {
        this(R.layout.mk_item_task_common);
    }

    public BaseTaskAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseTaskAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // getView's generic return is cast on assignment, so a view of a different type at one of
        // these ids throws ClassCastException here.
        tvTaskTitle = helper.getView(R.id.tvTaskTitle);
        tvTaskLabel = helper.getView(R.id.tvTaskLabel);
        taskCountLayout = helper.getView(R.id.taskCountLayout);
        tvTaskDailyUsedCount = helper.getView(R.id.tvTaskDailyUsedCount);
        tvTaskDailyTotalCount = helper.getView(R.id.tvTaskDailyTotalCount);
        coinAddLagLayout = helper.getView(R.id.coinAddLagLayout);
        tvTaskAddCoinTip = helper.getView(R.id.tvTaskAddCoinTip);
        tvTaskDes = helper.getView(R.id.tvTaskDes);
        tvTaskBtn = helper.getView(R.id.tvTaskBtn);
        mkVideoDownView = helper.getView(R.id.mkVideoDownView);
    }

}
