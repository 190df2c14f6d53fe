/*
 * Binds a list of CashHistory records to RecyclerView rows. Each row shows the apply time, a
 * channel label, a status text with its color and icon, the cash amount, and either the coins or
 * the cash spent. setCashHistories swaps in a new list and redraws all rows. Row clicks go to an
 * optional ItemViewListener together with the position and the record.
 */
package com.sylelix.module.cash.getcash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.cash.R;
import com.sylelix.cash.export.bean.CashHistory;

import java.util.ArrayList;
import java.util.List;

public class CashHistoryAdapter extends RecyclerView.Adapter<CashHistoryAdapter.HistoryViewHolder> {

    /**
     * Used both to inflate rows and to resolve colors, so it must be a themed Context that can
     * inflate layouts.
     */
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before data arrives. setCashHistories
     * stores the caller's list itself and expects it to be non-null.
     */
    private List<CashHistory> cashHistories;
    private ItemViewListener itemViewListener;

    public CashHistoryAdapter(Context context ) {
        this.context = context;
        this.cashHistories = new ArrayList<>();
    }

    public void setItemViewListener(ItemViewListener itemViewListener) {
        this.itemViewListener = itemViewListener;
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged rebinds every visible row rather than only
     * the rows that changed.
     */
    public void setCashHistories(List<CashHistory> cashHistories) {
        this.cashHistories = cashHistories;
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cash_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        final CashHistory cashHistory = cashHistories.get(position);
        holder.timeTv.setText(cashHistory.getApplyTime());
        // Channels 1, 2 and 3 get their three labels. Any other value leaves nameTv with whatever
        // text a recycled row last had.
        switch (cashHistory.getChannel()) {
            case 1:
                holder.nameTv.setText("支付宝提现");
                break;
            case 2:
                holder.nameTv.setText("微信提现");
                break;
            case 3:
                holder.nameTv.setText("QQ提现");
                break;
        }
        // Status 0 uses the accent color and hides the icon. Statuses 1 and 2 use dark text and
        // show the success or failed icon. Each case sets visibility itself because holders are
        // reused between rows.
        switch (cashHistory.getStatus()) {
            case 0:
                holder.statusTv.setText("提现中");
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.bg_fast_default));
                holder.statusImage.setVisibility(View.GONE);
                break;
            case 1:
                holder.statusTv.setText("提现成功");
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.txt_333333));
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.mipmap.ic_cash_success);
                break;
            case 2:
                holder.statusTv.setText("提现失败");
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.txt_333333));
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.mipmap.ic_cash_failed);
                break;
        }
        holder.rmbMoneyTv.setText("¥" + cashHistory.getMoneyAmount());
        // A coin value of 0 means cash was spent, so the cash amount is repeated. Otherwise the
        // coin count is shown without its sign, so -500 displays as "500".
        if (cashHistory.getCoin() == 0) {
            holder.glodNameTv.setText("消耗现金");
            holder.glodMoneyTv.setText("¥" + cashHistory.getMoneyAmount());
        } else {
            holder.glodNameTv.setText("消耗金币");
            holder.glodMoneyTv.setText(Math.abs(cashHistory.getCoin()) + "");
        }
        // Position and record are captured at bind time. The listener field is read only at click
        // time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewListener != null) {
                    itemViewListener.onItemClick(position, cashHistory);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cashHistories.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView timeTv;
        private TextView statusTv;
        private TextView nameTv;
        private TextView rmbMoneyTv;
        private TextView glodNameTv;
        private TextView glodMoneyTv;
        private ImageView statusImage;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            rmbMoneyTv = (TextView) itemView.findViewById(R.id.rmbMoneyTv);
            glodNameTv = (TextView) itemView.findViewById(R.id.glodNameTv);
            glodMoneyTv = (TextView) itemView.findViewById(R.id.glodMoneyTv);
            statusImage = (ImageView) itemView.findViewById(R.id.statusImage);
        }
    }

    /**
     * Receives the adapter position and the record that was bound to the clicked row.
     */
    public interface ItemViewListener {
        public void onItemClick(int position, CashHistory cashHistory);
    }

}
