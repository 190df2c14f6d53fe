package com.sylelix.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all inflate one layout; subclasses make the holder and bind each item.
 */
public abstract class MsBaseRecycleAdapter<T> extends BaseRecyclerAdapter {

    private final Context context;
    private final int layoutId;
    private final List<T> datas = new ArrayList<>();

    public MsBaseRecycleAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * The live list: changes made here show only after a notify call.
     */
    public List<T> getDatas() {
        return datas;
    }

    /** Replaces the items. */
    public void setData(List<T> data) {
        datas.clear();
        // The items are copied, so later changes to the caller's list do not reach the adapter.
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public abstract BaseHolder setViewHolder(View view, int viewType);

    public abstract void bindView(RecyclerView.ViewHolder holder, int position, Object item);

    public abstract void bindEvent(RecyclerView.ViewHolder holder, int position, Object item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates layoutId; viewType only reaches setViewHolder.
        return setViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = datas.get(position);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so setting it later also covers rows already
            // shown.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, item);
            }
        });
        // bindView runs before bindEvent, both after the row's click listener is set.
        bindView(holder, position, item);
        bindEvent(holder, position, item);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
