/*
 * A FrameLayout with a title, a flag icon and a non-scrolling grid of withdrawal amounts. The
 * constructors build the grid and its WithDrawalAmountAdapter once. Callers then pass listeners,
 * data and status updates through to that adapter, and read items back by id, by index or by
 * screen position.
 */
package com.sylelix.module.cash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.cash.R;
import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.lib.utils.DisplayUtil;
import com.sylelix.lib.widget.decoration.GridSpacingItemDecoration;
import com.sylelix.module.cash.withdrawals.WithDrawalAmountAdapter;

import java.util.List;

public class WithDrawalWidget extends FrameLayout {
    /**
     * Used both as the grid's span count and as the spacing decoration's column count, so the two
     * stay in step.
     */
    private static final int COLUMN = 3;
    private View mRootView;
    private RecyclerView withdrawalAmountRecyView;
    private WithDrawalAmountAdapter amountAdapter;
    private TextView tvSubject;
    private ImageView ivFlag;

    public WithDrawalWidget(Context context) {
        super(context);
        initView();
    }

    public WithDrawalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WithDrawalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        /*组件初始化*/
        mRootView = View.inflate(getContext(), R.layout.cash_withdrawal_widget_layout, this);
        tvSubject = mRootView.findViewById(R.id.tvSubject);
        ivFlag = mRootView.findViewById(R.id.ivFlag);
        withdrawalAmountRecyView = mRootView.findViewById(R.id.withdrawalAmountRecyView);
        // The grid does not scroll on its own; it is laid out inside the parent scroll
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        withdrawalAmountRecyView.setLayoutManager(layoutManager);
        // 9 dp is converted to pixels to set the gap between grid cells.
        withdrawalAmountRecyView.addItemDecoration( new GridSpacingItemDecoration(COLUMN, DisplayUtil.dip2px(9.0f), false));

        //列表初始化
        amountAdapter = new WithDrawalAmountAdapter(getContext(), R.layout.cash_item_withdrawal_amount);


        withdrawalAmountRecyView.setAdapter(amountAdapter);
    }

    public void setAmountItemClick(WithDrawalAmountAdapter.IAmountClickItem item) {
        amountAdapter.setAmountClickItem(item);
    }

    public void setAmountStatus(WithDrawalAmountAdapter.IAmountStatus status){
        amountAdapter.setAmountStatus(status);
    }

    public RecyclerView getWithdrawalAmountRecyView() {
        return withdrawalAmountRecyView;
    }

    /**
     * findViewHolderForLayoutPosition returns null for a position that is not laid out. The
     * resulting exception is swallowed, and the caller gets {0, 0}.
     */
    public int[] getItemOnScreenLocation(int position) {
        int[] location = new int[2];
        try {
            WithDrawalAmountAdapter.AmountHolder viewHolder = (WithDrawalAmountAdapter.AmountHolder)withdrawalAmountRecyView.findViewHolderForLayoutPosition(position);
            viewHolder.itemView.getLocationOnScreen(location);
        }catch (Exception e){}
        return location;
    }

    /**
     * Returns the first item whose id equals selectId. It returns null when there is no match, no
     * data or no adapter. Each item's id must be non-null, because equals is called on it.
     */
    public WithDrawAmounts getSelectData(String selectId) {
        if (amountAdapter != null) {
            List<WithDrawAmounts> mDatas = amountAdapter.getDatas();
            if (mDatas != null&& mDatas.size() > 0) {
                for (WithDrawAmounts amounts:mDatas) {
                    if (amounts.id.equals(selectId)) {
                        return amounts;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the list is empty or when index is at or past its end.
     */
    public WithDrawAmounts getDataByIndex(int index){
        if (amountAdapter != null) {
            List<WithDrawAmounts> mDatas = amountAdapter.getDatas();
            if (mDatas != null&& mDatas.size() > 0&& index<mDatas.size()) {
               return mDatas.get(index);
            }
        }
        return null;
    }

    public void setAmountData(String title,int tabId,int curTabId,List<WithDrawAmounts> list){
        tvSubject.setText(title);
        // The flag is hidden only on tab 2. Note that addData receives curTabId before tabId.
        boolean isShowFlag = curTabId != 2;
        ivFlag.setVisibility(isShowFlag?VISIBLE:GONE);
        amountAdapter.addData(list,curTabId,tabId);
    }

    public void updateAmountItemStatus(String adCode,boolean isDoingCash){
        amountAdapter.updateItemStatus(adCode,isDoingCash);
    }

    /**
     * Rebinds every visible item, for callers that changed the adapter's items directly.
     */
    public void notifyData(){
        amountAdapter.notifyDataSetChanged();
    }
}
