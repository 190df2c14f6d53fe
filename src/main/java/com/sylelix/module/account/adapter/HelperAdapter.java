/*
 * Shows one help category per row and writes only the entry's title; the questions nested in
 * HelperData are bound by HelperItemAdapter.
 */
package com.sylelix.module.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylelix.account.export.bean.HelperData;
import com.sylelix.module.account.R;

public class HelperAdapter extends BaseQuickAdapter<HelperData,BaseViewHolder> {
    public HelperAdapter() {
        super(R.layout.account_adapter_helper);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelperData item) {

        helper.setText(R.id.helper_title,item.title);
    }
}
