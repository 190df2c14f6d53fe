/*
 * Fills each row of a single-layout list with a VirusBean's title and description.
 */
package com.sylelix.module.clean.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylelix.mclean.export.bean.VirusBean;
import com.sylelix.module.clean.R;

public class VirusResultAdapter extends BaseQuickAdapter<VirusBean, BaseViewHolder> {

    public VirusResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VirusBean item) {
        // The row layout passed to the constructor must declare both ids as AppCompatTextView or a
        // subclass, or these lines fail at bind time.
        AppCompatTextView titleView = (AppCompatTextView)helper.getView(R.id.clean_virus_scan_result_item_title);
        AppCompatTextView desView = helper.getView(R.id.clean_virus_scan_result_item_des);

        titleView.setText(item.title);
        desView.setText(item.des);

    }
}
