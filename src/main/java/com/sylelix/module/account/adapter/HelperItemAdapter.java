/*
 * Binds each help question and its answer into a row, rendering the answer text as HTML and
 * showing the divider line on every row except the first.
 */
package com.sylelix.module.account.adapter;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylelix.account.export.bean.HelperData;
import com.sylelix.module.account.R;

public class HelperItemAdapter extends BaseQuickAdapter<HelperData.Question,BaseViewHolder> {
    public HelperItemAdapter() {
        super(R.layout.account_adapter_helper_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelperData.Question item) {
        helper.setText(R.id.helper_item_question,item.question);


        helper.setText(R.id.helper_item_answer, Html.fromHtml(item.answer));
        // Both branches set visibility because recycled holders keep their last state; adapter
        // position 0 hides the line, while position 3 shows it.
        if(helper.getAdapterPosition()==0){
            helper.getView(R.id.helper_item_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.helper_item_line).setVisibility(View.VISIBLE);
        }
    }
}
