/*
 * Lists running processes with a selection icon per row, a total count and a selected count, and
 * hands the chosen processes to a callback when the button is tapped. setAppList wraps each
 * process in a selected AppItem. Tapping an icon flips that item and recounts all items. The
 * adapter's appList is read both by the row taps and by the button handler.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.module.clean.R;
import com.sylelix.module.clean.biz.data.bean.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class SpeedUpDetailView extends FrameLayout {

    /**
     * Total number of processes from the last non-null setAppList.
     */
    private TextView countText;

    /**
     * Number of rows currently selected. Row taps recount it.
     */
    private TextView selectCountText;

    private RecyclerView recyclerView;

    private AppListAdapter appListAdapter;

    private TextView speedUpButton;

    /**
     * If null, the button does nothing.
     */
    private Callback callback;

    public SpeedUpDetailView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SpeedUpDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedUpDetailView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_speedup_detail, this, true);
        this.countText = findViewById(R.id.tv_app_count);
        this.selectCountText = findViewById(R.id.tv_select_count);

        this.recyclerView = findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        this.appListAdapter = new AppListAdapter();
        this.recyclerView.setAdapter(appListAdapter);

        this.speedUpButton = findViewById(R.id.btn_speedup);
        speedUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback gets the processes of the rows still selected.
                    List<ProcessInfo> selected = new ArrayList<>();
                    // The list keeps adapter order.
                    for (AppItem item : appListAdapter.appList) {
                        if (item.select) {
                            selected.add(item.processInfo);
                        }
                    }
                    callback.onClickSpeedUp(selected);
                }
            }
        });
    }

    /**
     * A null list leaves both counters as they were but still empties the adapter. The selected
     * count is set to the full size because every item starts selected. It is updated when rows
     * are toggled.
     */
    public void setAppList(List<ProcessInfo> appList) {
        if (appList != null) {
            countText.setText(String.valueOf(appList.size()));
            selectCountText.setText(String.valueOf(appList.size()));
        }
        appListAdapter.setData(appList);
    }

    /**
     * Pairs a process with its selection flag, which setData sets to true.
     */
    private static class AppItem {

        private ProcessInfo processInfo;
        private boolean select;
    }

    private class AppListAdapter extends RecyclerView.Adapter<AppListHolder> {

        /**
         * Never null and starts empty, so a tap before setAppList passes an empty list.
         */
        private List<AppItem> appList = new ArrayList<>();

        @NonNull
        @Override
        public AppListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_scan_detail_app, null,
                    false);
            return new AppListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AppListHolder holder, int position) {
            final AppItem appItem = appList.get(position);
            holder.icon.setImageDrawable(appItem.processInfo.getIcon());
            holder.name.setText(appItem.processInfo.label);
            holder.selectStatusImage.setImageResource(appItem.select ? R.drawable.ic_clean_selected
                    : R.drawable.ic_clean_normal);
            // Recounts every row instead of adding or subtracting one. For example, with 5 rows
            // and one deselected, the count shows 4. notifyItemChanged then rebinds the row to
            // swap its icon.
            holder.selectStatusImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    appItem.select = !appItem.select;
                    int selected = 0;
                    for (AppItem item : appList) {
                        if (item.select) {
                            selected++;
                        }
                    }
                    selectCountText.setText(String.valueOf(selected));
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return appList.size();
        }

        /**
         * Clearing first keeps repeated calls from stacking rows. Null or empty input leaves an
         * empty list. Each process gets a new wrapper, and the caller's list itself is not kept.
         */
        public void setData(List<ProcessInfo> appList) {
            this.appList.clear();
            if (appList != null && appList.size() > 0) {
                for (ProcessInfo item : appList) {
                    AppItem appItem = new AppItem();
                    appItem.processInfo = item;
                    appItem.select = true;
                    this.appList.add(appItem);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one process row, found once per inflated item.
     */
    private static class AppListHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private ImageView selectStatusImage;

        public AppListHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            selectStatusImage = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Receives the processes whose rows were selected at the moment of the tap.
     */
    public interface Callback {
        void onClickSpeedUp(List<ProcessInfo> selected);
    }
}
