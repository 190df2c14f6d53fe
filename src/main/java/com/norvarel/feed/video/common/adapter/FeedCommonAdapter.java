/*
 * Extends the quick-adapter library's multi-type adapter so that, when load-more is enabled, one
 * extra row of reserved view type 1 is always appended after the data to act as a load-more
 * footer. The count, the type lookup and the bind path all agree on one test: a data index at or
 * past the list size is the footer. onBindViewHolder records the row's data index in
 * currentPosition before the library calls convert. convert then sends data rows to the subclass's
 * realConvert and the footer row to bindLoadViewHolder. loadError, loadEnd and showEnd set the
 * footer's state flags and refresh the last row, and the next footer bind redraws from those
 * flags.
 */
package com.norvarel.feed.video.common.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.platform.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Common Base RecycleView Adapter
 * <p>
 * 直接可以使用多类型recycleview
 * 也可以自带加载更多
 *
 */
@SuppressWarnings("all")
public abstract class FeedCommonAdapter<T extends FeedCommonMutilItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    private static final String TAG = "FeedCommonAdapter";
    /**
     * Kept only for the setter and getter below; the adapter does not call it itself.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;
    private boolean enabledLoadMore;
    /**
     * Negative so these sentinels returned by getAdapterDataSize can never be mistaken for a real
     * list size.
     */
    public static final int ADAPTER_DATA_NULL = -1;
    public static final int ADAPTER_NULL = -2;
    //是否加载错误
    private boolean isLoadError;
    //是否加载完成
    private boolean isLoadMoreEnd;
    //底部loadMore组件是否显示（与isLoadMoreEnd区别点在于:后者的true也会导致footer显示，只是提示语为没有更多而非加载中）
    private boolean isEndVisible;
    /**
     * When the data list holds fewer items than this (default 12), the default footer shows
     * neither spinner nor status text.
     */
    private int prePageMinItemCount = 12;
    /**
     * The data index of the row currently being bound (adapter position minus headers); -1 until
     * the first bind, and it holds the last bound row between binds.
     */
    private int currentPosition = -1;
    /**
     * A caller-supplied footer layout is never touched by bindLoadViewHolder, so its content must
     * be managed by the subclass.
     */
    private boolean customFooter;

    public FeedCommonAdapter(List<T> data, boolean enabledLoadMore) {
        super(data);
        this.enabledLoadMore = enabledLoadMore;
        if(enabledLoadMore) {
            customFooter = false;
            // Registered through super because this class's own addItemType rejects type 1.
            super.addItemType(1, R.layout.feed_common_load_more);
        }
    }

    public FeedCommonAdapter(List<T> data, boolean enabledLoadMore, int layoutResId){
        super(data);
        this.enabledLoadMore = enabledLoadMore;
        if (enabledLoadMore) {
            customFooter = true;
            super.addItemType(1, layoutResId);
        }
    }

    @Override
    protected void addItemType(int type, int layoutResId) {
        // Type 1 belongs to the footer. A debug build fails fast here; a release build silently
        // drops the registration.
        if (1 == type) {
            if(FeedConfig.isDebug()) {
                throw new IllegalStateException("You must not use 1 as recycleview item type");
            }
            return;
        }
        super.addItemType(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        if(enabledLoadMore) {
            // With 2 headers and 10 items, position 12 gives data index 10, which is at least 10,
            // so the footer type 1 is returned.
            if (dataPosition >= mData.size()) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(K holder, int positions) {
        // Must be set before super runs, because super calls convert, which reads this field to
        // choose between footer and data.
        currentPosition = positions - getHeaderLayoutCount();
        super.onBindViewHolder(holder, positions);
    }

    @Override
    public void onBindViewHolder(K holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Non-empty payloads skip the full bind and go to the payload overload with the
            // header-adjusted item.
            realConvert(holder, getItem(position - getHeaderLayoutCount()), position, payloads);
        }
    }

    @Override
    protected void convert(K helper, T item) {
        int itemType;
        // The same footer test as getItemViewType, applied to the index stored by
        // onBindViewHolder.
        if (currentPosition >= mData.size()) {
            itemType = 1;
        } else {
            itemType = item.getItemType();
        }
        if (itemType != 1) {
            realConvert(helper, item, currentPosition);
            // Logs every data-row bind, at error priority.
            log(Log.ERROR, "itemType:" + itemType);
        } else {
            bindLoadViewHolder(helper);
        }
    }

    /**
     * 这个方法各个业务处理元素
     * 包括{@link View.OnClickListener}
     *
     * @param helper
     * @param item
     * @param position
     */
    public abstract void realConvert(K helper, T item, int position);

    /**
     * 这个方法主要传递payload给每个item
     *
     * @param helper
     * @param item
     * @param position
     * @param payloads
     */
    public void realConvert(K helper, T item, int position, List<Object> payloads) {
        // With no override, payloads are ignored and the row is fully rebound.
        onBindViewHolder(helper, position);
    }

    private void bindLoadViewHolder(BaseViewHolder holder) {
        if(customFooter){
            return;
        }
        // An error and an end share the finish layout; only the text and the fail icon tell them
        // apart.
        if (isLoadMoreEnd || isLoadError) {
            holder.getView(R.id.loadmore_loading_layout).setVisibility(View.GONE);
            holder.getView(R.id.loadmore_load_finish_layout).setVisibility(View.VISIBLE);
            TextView statusTxt = holder.getView(R.id.loadmore_load_status_text);
            String statusMsg = isLoadError ? statusTxt.getContext().getResources().getString(R.string.common_recycler_view_loadmore_load_error_text) :
                    statusTxt.getContext().getResources().getString(R.string.common_recycler_view_loadmore_no_more_text);
            statusTxt.setText(statusMsg);
            holder.getView(R.id.loadmore_load_fail_icon).setVisibility(isLoadError ? View.VISIBLE : View.GONE);
        } else {
            holder.getView(R.id.loadmore_loading_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.loadmore_load_finish_layout).setVisibility(View.GONE);
        }
        // With the default threshold, a list of 8 items hides both layouts, so the footer stays
        // blank even if loading or ended.
        if (getData().size() < prePageMinItemCount) {
            holder.getView(R.id.loadmore_loading_layout).setVisibility(View.GONE);
            holder.getView(R.id.loadmore_load_finish_layout).setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Once loading has ended, unless the end is meant to be shown, the footer is collapsed to
        // a 1-pixel height rather than removed, so the item count stays the same.
        if (isLoadMoreEnd && !isEndVisible) {
            params.height = 1;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Clears all three flags without notifying; the footer picks them up the next time it is
     * bound.
     */
    public void finishRefresh() {
        isEndVisible = false;
        isLoadMoreEnd = false;
        isLoadError = false;
    }

    /**
     * 显示加载出错的状态
     */
    public void loadError() {
        isLoadError = true;
        isEndVisible = true;
        isLoadMoreEnd = false;
        // The last adapter position is where the appended footer sits.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 标识数据加载完成，底部显示没有更多
     */
    public void loadEnd() {
        isLoadError = false;
        isEndVisible = true;
        isLoadMoreEnd = true;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 显示加载更多组件，到末尾展示加载动画
     */
    public void showEnd() {
        isLoadError = false;
        isEndVisible = true;
        isLoadMoreEnd = false;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setEndVisible(boolean endVisible) {
        isEndVisible = endVisible;
    }

    /**
     * 注意实际上是否是最后一个是要+-Header和footer数量
     *
     * @return
     */
    protected boolean isLastData() {
        if (enabledLoadMore) {
            // With 1 header, 5 items and the footer, the count is 7, so the last data index is 7 -
            // 2 - 1 = 4.
            return currentPosition == getItemCount() - 2 - getHeaderLayoutCount();
        }
        return currentPosition == getItemCount() - 1 - getHeaderLayoutCount();
    }

    @Override
    public int getItemCount() {
        if (enabledLoadMore) {
            // Adds the footer row on top of the library's count.
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    public boolean hasRealData() {
        // Uses the null-returning getItem below, so this is true only when data exists and its
        // first item is non-null.
        return getItem(0) != null;
    }

    public void setPrePageMinItemCount(int prePageMinItemCount) {
        this.prePageMinItemCount = prePageMinItemCount;
    }

    public boolean isLoadMoreEnd() {
        return isLoadMoreEnd;
    }

    private void log(int priority, String msg) {
        switch (priority) {
            case Log.DEBUG:
                LogUtils.d(TAG, msg);
                break;
            case Log.ERROR:
                LogUtils.e(TAG, msg);
                break;
            default:
                LogUtils.d(TAG, msg);
                break;
        }
    }

    @Override
    public T getItem(int position) {
        // Negative indexes arise from header positions minus the header count; they give null
        // instead of reaching the library.
        if (position < 0) {
            return null;
        }
        return mData != null ? super.getItem(position) : null;
    }

    @Override
    public void addData(int position, T data) {
        // Lets an adapter built with a null list start one by inserting at index 0.
        if (this.mData == null && position == 0) {
            mData = new ArrayList<>();
            mData.add(data);
            notifyDataSetChanged();
        } else {
            super.addData(position, data);
        }
    }

    //返回内部data 的size值。如果为 null 返回 ADAPTER_DATA_NULL = -1 ;
    // 如果adpter 为null 返回  ADAPTER_NULL = -2 ;
    public static int getAdapterDataSize(FeedCommonAdapter adapter) {
        if (adapter == null) {
            return ADAPTER_NULL;
        }
        // Returns -2 for a null adapter, -1 for a null list, or else the size.
        return adapter.mData == null ? ADAPTER_DATA_NULL : adapter.mData.size();
    }

    public void setInnerAdapterOnClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public BaseQuickAdapter.OnItemClickListener getInnerAdapterOnClickListener() {
        return this.onItemClickListener;
    }

    public void setInnerAdapterOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public BaseQuickAdapter.OnItemChildClickListener getInnerAdapterOnItemChildClickListener() {
        return this.onItemChildClickListener;
    }


    /**
     * Register a callback to be invoked when an itemChild in this view has been clicked
     * 子 view的回调主要使用这个  用于  viewHolder.getView(R.id.xx)）
     */
    protected BaseViewHolder myAddOnClickListener(final BaseViewHolder holder, int viewId) {
        // Registering the id keeps the library's own bookkeeping consistent with the listener set
        // below.
        holder.getChildClickViewIds().add(viewId);
        View view = holder.getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            final FeedCommonAdapter adapter = this;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemChildClickListener() != null) {
                        // Dispatches to the library's child-click listener, not to the inner
                        // listener stored in this class.
                        getOnItemChildClickListener().onItemChildClick(adapter, v, getClickPosition(holder));
                    }
                }
            });
        }
        return holder;
    }

    private int getClickPosition(BaseViewHolder holder) {
        // Converts the layout position to a data index; clicks on header rows report index 0.
        return holder.getLayoutPosition() >= getHeaderLayoutCount() ? holder.getLayoutPosition() - getHeaderLayoutCount() : 0;
    }

}
