/*
 * Binds feedback image items into a grid of square cells whose side is the width given at
 * construction. An item flagged as add shows only the add tile; any other item shows its image
 * loaded from its URL plus a delete button whose clicks reach the adapter's child-click listener
 * from BaseQuickAdapter.
 */
package com.sylelix.module.account.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylelix.account.export.bean.FeedbackImgItem;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.account.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackImgItem,BaseViewHolder> {

    private int spacing;

    private float width;

    public FeedbackListAdapter(float  width){
        super(R.layout.account_listitem_feedback);
        this.spacing = AutoSizeUtils.dp2px(BaseApp.getContext(),8);
        this.width = width;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FeedbackImgItem item) {
        if (item == null) {
            return;
        }

        View rootView = helper.getView(R.id.rootContent);
        // The cast truncates, so a width of 120.7 gives a 120 by 120 pixel cell, and the fresh
        // LayoutParams replace whatever size the row layout declared.
        rootView.setLayoutParams(new ViewGroup.LayoutParams((int)width,(int)width));


        // Both branches set all three views, because a recycled holder keeps whatever state its
        // previous item left.
        if(item.isAdd()){
            helper.setVisible(R.id.img, false);
            helper.setGone(R.id.doDelete,false);
            helper.setGone(R.id.add,true);
        }else{
            helper.setVisible(R.id.img, true);
            helper.setGone(R.id.doDelete,true);
            helper.setGone(R.id.add,false);

            SimpleDraweeView imagView = helper.getView(R.id.img);
            imagView.setImageURI(item.getUrl());
            helper.addOnClickListener(R.id.doDelete);
        }
    }
}
