/*
 * Base multi-type adapter that takes the current item to be the first visible position of a
 * LinearLayoutManager; the previous, current and next models are all derived from that index. Its
 * view getters return null and are overridden by the subclass that binds the rows.
 */
package com.norvarel.feed.video.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

import java.util.List;

public class CommunityShortVideoBaseAdapter extends BaseMultiItemQuickAdapter<ShortVideoItemModel, BaseViewHolder> {

    public CommunityShortVideoBaseAdapter(List<ShortVideoItemModel> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoItemModel item) {
    }

    /**
     * Returns null at position 0, or when no position is found (-1).
     */
    public ShortVideoItemModel getPreModel() {
        int currentPosition = getCurrentPosition();
        if (currentPosition > 0) {
            return getItem(currentPosition - 1);
        }
        return null;
    }


    /**
     * When no position is found (-1) and the list has items, -1 is less than the last index, so
     * item 0 is returned.
     */
    public ShortVideoItemModel getNextModel() {
        int position = getCurrentPosition();
        if (position < getItemCount() - 1) {
            return getItem(position + 1);
        }
        return null;
    }

    /**
     * Null when there is no layout manager or it is not a LinearLayoutManager, since the position
     * is then -1.
     */
    public ShortVideoItemModel getCurrentModel() {
        int currentPosition = getCurrentPosition();
        if (currentPosition > -1) {
            return getItem(currentPosition);
        }
        return null;
    }

    /**
     * 获取当前播放的下标
     *
     * @return 播放的下标
     */
    public int getCurrentPosition() {
        // The first visible item may be only partly on screen. Any layout manager that is not a
        // LinearLayoutManager, or a missing RecyclerView, gives -1.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null)
            return -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return -1;
    }


    public ViewGroup getPlayerContainer() {
        return null;
    }

    public ViewGroup getControlView() {
        return null;
    }

    public View getViewById(int viewId) {
        return null;
    }
}
