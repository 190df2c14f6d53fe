/*
 * Lists UrlInfo base-URL entries, each with an environment label, and tracks one selected entry
 * that moves to the top of the list whenever the selection changes. Each row shows the base URL, a
 * selected state on ivSelect when the item equals urlInfo, and a label taken from the URL flag. A
 * selection can be made by position, by a matching bean (falling back to the first entry with flag
 * 1), or cleared. replace and add rewrite the backing list and refresh every row.
 */
package com.sylelix.module.setting.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.module.setting.R;
import com.sylelix.msetting.export.bean.UrlInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UrlInfoAdapter extends RecyclerView.Adapter<UrlInfoAdapter.UrlViewHolder> {
    private List<UrlInfo> listData;
    /**
     * The selected entry, or null. Rows are compared to it with equals, not by identity.
     */
    private UrlInfo urlInfo;

    public UrlInfoAdapter() {
        listData = new ArrayList<>();
    }

    public UrlInfoAdapter(List<UrlInfo> listData) {
        // Keeps the caller's list itself, so later replace and add calls change that list.
        this.listData = listData;
    }

    @Override
    public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_url_rv_url_info_item, parent, false);
        return new UrlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UrlViewHolder holder, int position) {
        convert(holder, listData.get(position), position);
    }

    private void convert(UrlViewHolder holder, UrlInfo item, int position) {
        holder.setText(R.id.tvUrl, TextUtils.isEmpty(item.getBaseUrl()) ? "" : item.getBaseUrl());
        holder.setSelected(R.id.ivSelect, item.equals(urlInfo));
        // Flags 0, 1 and 2 map to the production, test and closed-test labels; any other value is
        // shown as another environment.
        holder.setText(R.id.tvFlag, item.getUrlFlag() == 0 ? "生产环境" : item.getUrlFlag() == 1 ? "测试环境" : item.getUrlFlag() == 2 ? "封测环境" : "其他环境");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because setSelected reorders the list and refreshes every row, each rebind
                // captures that row's new position.
                setSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    /**
     * Example: for [A, B, C], setSelected(2) selects C and reorders the list to [C, A, B]. An
     * out-of-range position clears the selection and keeps the order. Entries equal to the
     * selection are dropped, so [A, B, A] with position 0 becomes [A, B].
     */
    public void setSelected(int position) {
        if (position >= 0 && position < getItemCount()) {
            urlInfo = listData.get(position);
        } else {
            urlInfo = null;
        }
        List<UrlInfo> tmpList = new ArrayList<>();
        // 选中项排在最前
        if (urlInfo != null) {
            tmpList.add(urlInfo);
        }
        for (int i = 0; i < listData.size(); i++) {
            if (!listData.get(i).equals(urlInfo)) {
                tmpList.add(listData.get(i));
            }
        }
        // tmpList is a different object from listData, so replace clears listData and copies
        // tmpList's items into it.
        replace(tmpList);
        notifyDataSetChanged();
    }

    public void noSelected() {
        setSelected(-1);
    }

    /**
     * Picks the first entry equal to data, otherwise the first entry with flag 1, otherwise clears
     * the selection. Nothing happens when listData is null.
     */
    public void setSelected(UrlInfo data) {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).equals(data)) {
                    setSelected(i);
                    return;
                }
            }
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getUrlFlag() == 1) {
                    setSelected(i);
                    return;
                }
            }
            noSelected();
        }
    }

    public UrlInfo getSelectedItem() {
        return urlInfo;
    }

    public void replace(Collection<UrlInfo> newData) {
        // When newData is the same object as listData its contents are kept, because clearing
        // listData first would also empty newData.
        if (listData != newData) {
            if (listData == null) {
                listData = new ArrayList<>();
            } else {
                listData.clear();
            }
            if (newData != null) {
                listData.addAll(newData);
            }
        }
        notifyDataSetChanged();
    }

    public void add(Collection<UrlInfo> newData) {
        // Appending a list to itself is skipped, so the contents are not doubled.
        if (listData != newData) {
            if (listData == null) {
                listData = new ArrayList<>();
            }
            if (newData != null) {
                listData.addAll(newData);
            }
        }
        notifyDataSetChanged();
    }

    public void add(UrlInfo data) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        listData.add(data);
        notifyDataSetChanged();
    }

    protected static class UrlViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches child views by id, so each id is looked up with findViewById only once per
         * holder.
         */
        private SparseArray<View> views = new SparseArray<>();

        public UrlViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast is unchecked, so asking for the wrong view type fails with ClassCastException
         * where the result is assigned.
         */
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        public void setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
        }

        public void setSelected(int viewId, boolean selected) {
            View view = getView(viewId);
            view.setSelected(selected);
        }
    }
}
