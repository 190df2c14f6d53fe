/*
 * Drives the junk scan screen in three steps. startScan puts the header in its scanning state with
 * storage figures. setScanResult plays a 2-second header animation, then sums the sizes, switches
 * to the result header and fills a list of category headers, app cache rows and leftover package
 * rows, all preselected. Tapping the clean button deletes the data of every selected row and
 * reports the summed size through the callback. The adapter's trashItemList is shared by the list
 * display, the clean handler and the empty-result branch.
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
import com.sylelix.module.clean.biz.data.bean.AppCache;
import com.sylelix.module.clean.biz.data.bean.JunkNode;
import com.sylelix.module.clean.biz.data.bean.StoragePercentInfo;
import com.sylelix.module.clean.biz.data.utils.FileUtils;
import com.sylelix.module.clean.biz.data.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanTrashScanView extends FrameLayout {

    /**
     * Result header, shown instead of the scanning header once the delayed result runs.
     */
    private TrashScanTopResultView trashScanTopResultView;

    /**
     * Scanning header, visible only between startScan and the delayed result.
     */
    private TrashScanTopScanView trashScanTopScanView;

    private RecyclerView recyclerView;

    private TrashDetailAdapter trashDetailAdapter;

    /**
     * Shown only when a scan found a non-zero total, so the clean button is reachable only then.
     */
    private View cleanButtonContainer;
    private View cleanButton;

    /**
     * May stay null. The clean click still deletes, but then reports nothing.
     */
    private Callback callback;

    public CleanTrashScanView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CleanTrashScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CleanTrashScanView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_clean_trash_scan, this, true);

        this.trashScanTopResultView = findViewById(R.id.scan_result_view);
        this.trashScanTopScanView = findViewById(R.id.scan_scan_view);

        this.cleanButtonContainer = findViewById(R.id.btn_clean_container);
        this.cleanButton = findViewById(R.id.btn_clean);
        this.cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's current rows. Before any non-zero result that list is null,
                // and doClean returns 0.
                long cleanTrashSize = doClean(trashDetailAdapter.trashItemList);
                if (callback != null) {
                    callback.onCleanTrash(cleanTrashSize);
                }
            }
        });

        this.recyclerView = findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        this.trashDetailAdapter = new TrashDetailAdapter();
        this.recyclerView.setAdapter(trashDetailAdapter);
    }

    /**
     * Sums and deletes only selected rows of the two data kinds, and category rows are skipped.
     * Example: a selected 3 MB cache and an unselected 2 MB package give 3 MB. A null or empty
     * list gives 0. Rows stay in the list after deletion.
     */
    private long doClean(List<TrashItem> trashItemList) {
        long cleanedSize = 0;
        if (trashItemList != null && trashItemList.size() > 0) {
            for (TrashItem item : trashItemList) {
                if (item.select) {
                    if (item.type == TrashItem.TYPE_APP_CACHE) {
                        // The size is added before delete is called.
                        cleanedSize += item.appCache.wrapperSize;
                        item.appCache.delete();
                    } else if (item.type == TrashItem.TYPE_USELESS_APK) {
                        cleanedSize += item.uselessApk.getWrapperSize();
                        item.uselessApk.delete();
                    }
                }
            }
        }
        return cleanedSize;
    }

    /**
     * Resets the screen to its scanning state. Storage figures are read once here, on the calling
     * thread, and written to both headers so the result header already has them.
     */
    public void startScan() {
        trashScanTopScanView.setVisibility(VISIBLE);
        trashScanTopResultView.setVisibility(GONE);
        trashScanTopScanView.setTitle("正在查找垃圾");
        StoragePercentInfo storagePercentInfo = FileUtils.getStorageInfo();
        trashScanTopScanView.setFreeSpace("手机剩余：" + storagePercentInfo.getFreeSize());
        trashScanTopScanView.setTotalSpace("共计：" + storagePercentInfo.getTotalSize());
        trashScanTopResultView.setFreeSpace("手机剩余：" + storagePercentInfo.getFreeSize());
        trashScanTopResultView.setTotalSpace("共计：" + storagePercentInfo.getTotalSize());
        cleanButtonContainer.setVisibility(GONE);
    }

    /**
     * Both lists may be null. The 2000 ms animation and the 2000 ms delay match, so the result
     * replaces the header as the animation ends. Each call posts its own delayed runnable, which
     * runs on the view's UI thread and uses the lists as they are then.
     */
    public void setScanResult(List<AppCache> appCacheList, List<JunkNode> uselessApkList) {
        trashScanTopScanView.startScanAnimation(2000);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Total of both kinds. For example, caches of 100 and 200 plus a package of 50
                // give 350, which decides the branch below.
                long totalSize = 0;
                if (appCacheList != null) {
                    for (AppCache item : appCacheList) {
                        totalSize += item.wrapperSize;
                    }
                }
                if (uselessApkList != null) {
                    for (JunkNode item : uselessApkList) {
                        totalSize += item.getWrapperSize();
                    }
                }

                trashScanTopScanView.setVisibility(GONE);
                trashScanTopResultView.setVisibility(VISIBLE);

                // When the total is 0, the adapter is not filled. Any rows from an earlier scan
                // are removed from the list.
                if (totalSize > 0) {
                    trashScanTopResultView.setTitle(StorageUtil.convertStorage(totalSize));
                    cleanButtonContainer.setVisibility(VISIBLE);
                    trashDetailAdapter.setData(appCacheList, uselessApkList);
                } else {
                    trashScanTopResultView.setTitle("手机空间充足");
                    // This hides the container, which a later non-zero result shows again.
                    cleanButtonContainer.setVisibility(GONE);
                    if (trashDetailAdapter.trashItemList != null) {
                        trashDetailAdapter.trashItemList.clear();
                        trashDetailAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Shows one flat list mixing headers and data rows. The view type of each position is the
     * row's own type field.
     */
    private class TrashDetailAdapter extends RecyclerView.Adapter {

        private List<AppCache> appCacheList;
        private List<JunkNode> uselessApkList;

        /**
         * Null until the first setData. After that the same instance is cleared and refilled,
         * never replaced.
         */
        private List<TrashItem> trashItemList;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both category types use the header layout, though the constructors only ever set the
            // shown type.
            if (viewType == TrashItem.TYPE_CATEGORY_HIDE || viewType == TrashItem.TYPE_CATEGORY_SHOW) {
                View itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_view_trash_category, parent, false);
                return new CategoryViewHolder(itemView);
            } else if (viewType == TrashItem.TYPE_APP_CACHE) {
                View itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_view_trash_app_cache, parent, false);
                return new AppCacheViewHolder(itemView);
            } else if (viewType == TrashItem.TYPE_USELESS_APK) {
                View itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_view_trash_useless_apk, parent, false);
                return new UselessApkViewHolder(itemView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder casts below are correct because getItemViewType returns this same type
            // field, so onCreateViewHolder built the matching holder class.
            final TrashItem trashItem = trashItemList.get(position);

            if (trashItem.type == TrashItem.TYPE_CATEGORY_SHOW || trashItem.type == TrashItem.TYPE_CATEGORY_HIDE) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.titleText.setText(trashItem.category);
            } else if (trashItem.type == TrashItem.TYPE_APP_CACHE) {
                final AppCacheViewHolder appCacheViewHolder = (AppCacheViewHolder) holder;
                appCacheViewHolder.iconImage.setImageDrawable(trashItem.appCache.icon);
                appCacheViewHolder.nameText.setText(trashItem.appCache.label);
                appCacheViewHolder.sizeText.setText(StorageUtil.convertStorage(trashItem.appCache.wrapperSize));
                appCacheViewHolder.selectImage.setImageResource(trashItem.select ? R.drawable.ic_clean_selected
                        : R.drawable.ic_clean_normal);
                // The listener is replaced on every bind. Flipping the flag changes what doClean
                // deletes, and notifyItemChanged rebinds the row to swap the icon.
                appCacheViewHolder.selectImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trashItem.select = !trashItem.select;
                        notifyItemChanged(position);
                    }
                });
            } else if (trashItem.type == TrashItem.TYPE_USELESS_APK) {
                final UselessApkViewHolder uselessApkViewHolder = (UselessApkViewHolder) holder;
                uselessApkViewHolder.iconImage.setImageDrawable(trashItem.uselessApk.getIcon());
                uselessApkViewHolder.nameText.setText(trashItem.uselessApk.label);
                uselessApkViewHolder.sizeText.setText(StorageUtil.convertStorage(trashItem.uselessApk.getWrapperSize()));
                uselessApkViewHolder.selectImage.setImageResource(trashItem.select ? R.drawable.ic_clean_selected
                        : R.drawable.ic_clean_normal);
                uselessApkViewHolder.selectImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trashItem.select = !trashItem.select;
                        notifyItemChanged(position);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return trashItemList.get(position).type;
        }

        @Override
        public int getItemCount() {
            return (trashItemList == null) ? 0 : trashItemList.size();
        }

        /**
         * Rebuilds rows in a fixed order: cache header, each cache, package header, each package.
         * For example, 2 caches and 1 package give 5 rows, with headers at 0 and 3. Both headers
         * are added even when a list is null or empty.
         */
        public void setData(List<AppCache> appCacheList, List<JunkNode> uselessApkList) {
            this.appCacheList = appCacheList;
            this.uselessApkList = uselessApkList;

            if (trashItemList == null) {
                trashItemList = new ArrayList<>();
            } else {
                trashItemList.clear();
            }

            trashItemList.add(new TrashItem("缓存垃圾"));
            if (appCacheList != null) {
                for (AppCache item : appCacheList) {
                    trashItemList.add(new TrashItem(item));
                }
            }

            trashItemList.add(new TrashItem("多余安装包"));
            if (uselessApkList != null) {
                for (JunkNode item : uselessApkList) {
                    trashItemList.add(new TrashItem(item));
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Holder for header rows. Only the title is set during binding.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView foldImage;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_category_title);
            foldImage = itemView.findViewById(R.id.iv_fold);
        }
    }

    private static class AppCacheViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView nameText;
        private TextView subtitleText;
        private ImageView selectImage;
        private TextView sizeText;

        public AppCacheViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            selectImage = itemView.findViewById(R.id.iv_select);
            sizeText = itemView.findViewById(R.id.tv_size);
        }
    }

    private static class UselessApkViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView nameText;
        private ImageView selectImage;
        private TextView sizeText;

        public UselessApkViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            selectImage = itemView.findViewById(R.id.iv_select);
            sizeText = itemView.findViewById(R.id.tv_size);
        }
    }

    /**
     * One list row. Its type decides which of category, appCache or uselessApk is filled. Every
     * row starts selected, headers too, but doClean ignores headers through its type checks.
     */
    private static class TrashItem {

        /**
         * These values are both row kinds and RecyclerView view types.
         */
        private static final int TYPE_CATEGORY_SHOW = 0;
        private static final int TYPE_CATEGORY_HIDE = 1;
        private static final int TYPE_APP_CACHE = 2;
        private static final int TYPE_USELESS_APK = 3;

        private int type;
        private String category;
        private AppCache appCache;
        private JunkNode uselessApk;

        private boolean select = true;

        public TrashItem(String category) {
            this.category = category;
            this.type = TYPE_CATEGORY_SHOW;
        }

        public TrashItem(AppCache appCache) {
            this.appCache = appCache;
            this.type = TYPE_APP_CACHE;
        }

        public TrashItem(JunkNode uselessApk) {
            this.uselessApk = uselessApk;
            this.type = TYPE_USELESS_APK;
        }
    }

    /**
     * Receives the sum of wrapper sizes of the rows deleted by one tap.
     */
    public interface Callback {
        void onCleanTrash(long size);
    }
}
