/*
 * RecyclerView adapter that lists withdrawal amounts, each cell showing the amount in yuan, its
 * coin equivalent and a selected state. Selection comes from two places: the id given to addData
 * marks the matching item during binding, and updateItemStatus sets isSelected on items directly
 * and resets that id to 0. The isSelected flag lives on the data objects, so it survives rebinding
 * and recycling. A tap on an unselected item goes to IAmountClickItem together with the cashType
 * given to addData.
 */
package com.sylelix.module.cash.withdrawals;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.cash.R;
import com.sylelix.cash.export.CoinHelper;
import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.lib.base.adapter.MsBaseRecycleAdapter;
import com.sylelix.lib.utils.NumberTypefaceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: WithDrawalAmountAdapter
 * @Description: 提现界面的额度选择适配器
 */

public class WithDrawalAmountAdapter extends MsBaseRecycleAdapter<WithDrawAmounts> {

    private Context mContext;

    private boolean isRefresh;


    /**
     * Id of the preselected item, compared as a string with each item's id; updateItemStatus
     * resets it to 0.
     */
    private int mSelectAmountId;


    private IAmountClickItem _amountClickItem;

    /**
     * Number typeface applied to the amount text when it loads; it may be null.
     */
    private Typeface typeface;

    /**
     * Module type passed back to the click callback with the tapped item.
     */
    private int cashType;

    private IAmountStatus _amountStatus;

    public static final int THREE_AMOUNT = 10;

    private static final int FIRST_AMOUNT = 9;
    /**
     * Items of this type get no coin description set in bindView.
     */
    public static final int LIMIT_RED_AMOUNT = 11;

    public void setAmountClickItem(IAmountClickItem withdrawalFragment) {
        this._amountClickItem = withdrawalFragment;
    }

    public void setAmountStatus(IAmountStatus amountStatusText) {
        this._amountStatus = amountStatusText;
    }

    public WithDrawalAmountAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mContext = context;
        typeface = NumberTypefaceHelper.getTypeface(context);
    }

    /**
     * Clears the current list before setting the new one; the raw cast means the list passed must
     * be an ArrayList.
     */
    public void addData(List<WithDrawAmounts> withDrawAmounts, int cashType, int mSelectAmountId) {
        isRefresh = true;
        this.cashType = cashType;
        this.mSelectAmountId = mSelectAmountId;
        getDatas().clear();
        this.setData((ArrayList) withDrawAmounts);
    }

    /**
     * With bSelect true, every item is deselected; with false, only the item whose id equals id is
     * selected. For example, id "5" with false selects item "5" and clears the rest. Resetting
     * mSelectAmountId stops bindView from reselecting the preselected item, unless some item's id
     * is "0".
     */
    public void updateItemStatus(String id, boolean bSelect) {
        mSelectAmountId = 0;
        if (bSelect) {
            for (WithDrawAmounts data : getDatas()) {
                data.isSelected = false;
            }
        } else {
            for (WithDrawAmounts data : getDatas()) {
                if (data.id.equals(id)) {
                    data.isSelected = true;
                } else {
                    data.isSelected = false;
                }
            }
        }
        isRefresh = false;
        notifyDataSetChanged();
    }


    @Override
    public BaseHolder setViewHolder(View view, int position) {
        return new AmountHolder(view);
    }


    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position, Object obj) {
        final WithDrawAmounts withDrawalAmounts = (WithDrawAmounts) obj;

        //选中状态判断
        if (withDrawalAmounts.id.equals(String.valueOf(mSelectAmountId))) {
            withDrawalAmounts.isSelected = true;
        }
        AmountHolder holder1 = (AmountHolder) holder;
        holder1.tvAmount.setText(withDrawalAmounts.amount + "元");
        // parseDouble throws on a non-numeric amount. The coin value is formatted with grouping,
        // so a converted value of 12000 shows as 12,000.
        double amount = Double.parseDouble(withDrawalAmounts.amount);
        String coinStr = new DecimalFormat(",###").format(CoinHelper.moneyConvertToCoin(amount));
        if (withDrawalAmounts.type != LIMIT_RED_AMOUNT) {
            holder1.tvAmountDescription.setText("抵" + coinStr + "金币");
        }
        // Reset on every bind because holders are reused for other items.
        holder1.ivAmountFlag.setVisibility(View.GONE);
        holder1.tvFinishNumber.setVisibility(View.GONE);
        holder1.withdrawalItem.setBackgroundResource(R.drawable.grid_item_selector);

        holder1.tvAmount.setTextColor(mContext.getResources().getColor(R.color.withdraw_text_amount_selector));
        holder1.tvAmountDescription.setTextColor(mContext.getResources().getColor(R.color.withdraw_text_amdesciption_selector));

        // The selected state drives the color selectors and the background selector set just
        // above.
        holder1.tvAmount.setSelected(withDrawalAmounts.isSelected);
        holder1.tvAmountDescription.setSelected(withDrawalAmounts.isSelected);
        holder1.withdrawalItem.setSelected(withDrawalAmounts.isSelected);

        // The lambda captures this row's data object, and a tap on an item that is already
        // selected is ignored.
        holder1.itemView.setOnClickListener(v -> {
            if (_amountClickItem != null && !withDrawalAmounts.isSelected) {
                _amountClickItem.onCashSelectItem(withDrawalAmounts, cashType);
            }
        });

    }


    @Override
    public void bindEvent(RecyclerView.ViewHolder holder, int position, Object obj) {

    }

    /**
     * Receives the tapped item and the adapter's current cashType.
     */
    public interface IAmountClickItem {
        void onCashSelectItem(WithDrawAmounts currentItem, int cashModule);
    }

    public interface IAmountStatus {
        void onAmountStatus(int currentItem);
    }


    /**
     * Looks up each cell's views once per holder and applies the number typeface to the amount
     * when one was loaded.
     */
    public class AmountHolder extends BaseHolder {
        /**
         * 条目
         */
        View withdrawalItem;
        /**
         * 金额
         */
        TextView tvAmount;
        /**
         * 对应描述
         */
        TextView tvAmountDescription;
        /**
         * 热卖状态
         */
        ImageView ivAmountFlag;
        /**
         * 灯塔任务
         */
        View conLLockNewsP;
        /**
         * 完成次数
         */
        TextView tvFinishNumber;

        public AmountHolder(View view) {
            super(view);
            withdrawalItem = view.findViewById(R.id.withdrawalItem);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvAmountDescription = (TextView) view.findViewById(R.id.tvAmountDescription);
            ivAmountFlag = (ImageView) view.findViewById(R.id.ivAmountFlag);
            conLLockNewsP = view.findViewById(R.id.conLLockNewsP);
            tvFinishNumber = (TextView) view.findViewById(R.id.tv_finish_number);

            if (typeface != null) {
                tvAmount.setTypeface(typeface);
            }
        }
    }


}
