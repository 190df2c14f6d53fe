package com.sylelix.lib.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: reports a tap on a row with its position and item.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null means taps are ignored; the adapter checks it on each tap.
     */
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * item is the bound object; cast it to the adapter's item type.
         */
        void onItemClick(View view, int position, Object item);
    }
}
