/*
 * Lays out the collection tab as a two-level list of category rows, where each category row holds
 * its own three-column grid of collection cards. The constructor maps item type 3 to the category
 * row layout and item type 2 to the card layout. realConvert sends each item to the binder for its
 * type. The category binder builds a nested instance of this same adapter over the row's card
 * items and passes on the inner click listener, so the cards are drawn by the type-2 path.
 */
package com.norvarel.feed.video.collectionTab.adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collectionTab.model.FeedMoreTypeCollectionModel;
import com.norvarel.feed.video.collectionTab.model.FeedOneTypeCollectionModel;
import com.norvarel.feed.video.common.adapter.FeedCommonAdapter;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.platform.log.LogUtils;

import java.util.List;

/**
 * 合集栏目的adapter
 *
 */
public class FeedCollectionTabAdapter extends FeedCommonAdapter {
    private static final String TAG = "FeedCollectionTabAdapter";

    public FeedCollectionTabAdapter(List<FeedCommonMutilItemEntity> mData) {
        this(mData, true);
    }

    /**
     * The one-argument constructor delegates here with useEmpty true. Both item types must be
     * registered before any holder is created, or the base adapter has no layout for type 2 or 3.
     */
    public FeedCollectionTabAdapter(List<FeedCommonMutilItemEntity> mData, boolean useEmpty) {
        super(mData, useEmpty);
        addItemType(2,
                R.layout.feed_collection_classify_sub_recyview_stub);
        addItemType(3,
                R.layout.feed_collection_classify_root_recyview_stub);

    }

    /**
     * Both look-more click ids are registered only when the inflated layout contains the look-more
     * shape view. Layouts without that view get no child click listeners, and the check rests on
     * the shape view alone.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder.getView(R.id.feed_collection_look_more_shape) != null) {
            holder.addOnClickListener(R.id.feed_collection_look_more_shape)
                    .addOnClickListener(R.id.feed_collection_look_more_str);
        }
        return holder;
    }

    @Override
    public void realConvert(BaseViewHolder helper, FeedCommonMutilItemEntity item, int position) {
        // An item reporting type 2 binds as a single collection card and type 3 as a category row;
        // any other type is logged as an error and the holder is left unbound.
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            case 2:
                bindOneTypeCollectionData(helper, item);
                break;
            case 3:
                bindMoreTypeCollectionData(helper, item);
                break;
            default:
                log(Log.ERROR,"error itemType:"+itemViewType);
                break;
        }

    }

    private void bindOneTypeCollectionData(BaseViewHolder helper, FeedCommonMutilItemEntity item) {
        // Items whose class does not match type 2 are only logged, so a mismatch between
        // getItemType and the class leaves the card showing stale views.
        if (item instanceof FeedOneTypeCollectionModel.FeedOneTypeCollectionItemModel) {
            FeedOneTypeCollectionModel.FeedOneTypeCollectionItemModel model = ((FeedOneTypeCollectionModel.FeedOneTypeCollectionItemModel) item);
            ImageView imageView = helper.getView(R.id.feed_collection_one_type_cover_img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Integer division of the layout width in pixels, for example 220 / 22 = 10. A
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2) width gives 0.
            int topRightIdRaidusDp = imageView.getLayoutParams().width / 22;
            Utils.loadImage(imageView.getContext(), model.getCoverImageUrl(), imageView, 0, 0, R.color.feed_common_load, R.color.black, false, topRightIdRaidusDp, false);
            TextView textView1 = helper.getView(R.id.feed_collection_classify_name);
            textView1.setText(model.getCollectionsName());
            TextView textView2 = helper.getView(R.id.feed_collection_one_type_status);
            textView2.setText(model.getStatus());
            TextView textView3 = helper.getView(R.id.feed_collection_one_type_chapter);
            // getTotalChapters returns an empty string when the count is below 1, which clears
            // this label.
            textView3.setText(model.getTotalChapters());
        } else {
            log(Log.ERROR,"item class is :" + item.getClass().getName());
        }

    }

    private void bindMoreTypeCollectionData(BaseViewHolder helper, FeedCommonMutilItemEntity item) {
        if (item instanceof FeedMoreTypeCollectionModel.FeedMoreTypeCollectionItemModel) {
            FeedMoreTypeCollectionModel.FeedMoreTypeCollectionItemModel model = (FeedMoreTypeCollectionModel.FeedMoreTypeCollectionItemModel) item;

            RecyclerView recyclerView = helper.getView(R.id.feed_collection_classify_recycleview_container);

            TextView textView1 = helper.getView(R.id.feed_collection_classify_type);
            textView1.setText(model.getType());

            // A fresh nested adapter is built on every bind, including when a recycled row is
            // rebound. It wraps a new list copy from getData, whose items all report type 2.
            FeedCollectionTabAdapter oneTypeCollectionAdapter = new FeedCollectionTabAdapter(model.getData());
            // The nested adapter gets an item click listener only when one was set through
            // getInnerAdapterOnClickListener.
            if (getInnerAdapterOnClickListener() != null) {
                oneTypeCollectionAdapter.setOnItemClickListener(getInnerAdapterOnClickListener());
            }
            recyclerView.setAdapter(oneTypeCollectionAdapter);

            // A three-column grid is set each time the row is bound, after the adapter is
            // attached.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        } else {
            log(Log.ERROR,"item class is :" + item.getClass().getName());
        }

    }

    /**
     * Log.ERROR goes to LogUtils.e; every other level, including Log.DEBUG, goes to LogUtils.d.
     */
    private void log(int level, String msg) {
        switch (level) {
            case Log.ERROR:
                LogUtils.e(TAG, msg);
                break;
            case Log.DEBUG:
                LogUtils.d(TAG, msg);
                break;
            default:
                LogUtils.d(TAG, msg);
                break;
        }
    }
}
