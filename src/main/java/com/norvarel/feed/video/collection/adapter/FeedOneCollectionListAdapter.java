/*
 * Binds a collection's short videos into list rows. The constructor maps item type 2 to the video
 * row layout and type 0 to an empty placeholder; realConvert sends type 2 items to
 * bindVideoContent, which fills the cover, description, duration, like icon and like count.
 * hasMore compares the server's total with the number of items held.
 */
package com.norvarel.feed.video.collection.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.adapter.FeedCommonAdapter;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.List;

public class FeedOneCollectionListAdapter extends FeedCommonAdapter<ShortVideoItemModel,
        BaseViewHolder> {

    public FeedOneCollectionListAdapter(List<ShortVideoItemModel> dataList) {
        super(dataList, true);
        // 2: video item, 0: empty placeholder
        addItemType(2,
                R.layout.feed_one_collection_list_page_stub);
        addItemType(0, R.layout.feed_commen_empty_placeholder);
    }

    @Override
    public void realConvert(BaseViewHolder helper, ShortVideoItemModel item, int position) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 2:
                bindVideoContent(helper, item, position);
                break;
            default:
                FeedLog.log(Log.ERROR, "Unknown item type:" + itemType, this);
                break;
        }
    }

    private void bindVideoContent(BaseViewHolder helper, final FeedCommonMutilItemEntity multiItem, int position) {
        // Guards the cast below; a non-video entity is logged and its row left unbound.
        if (!(multiItem instanceof ShortVideoItemModel)) {
            FeedLog.log(Log.ERROR, "item class is :" + multiItem.getClass().getName(), FeedOneCollectionListAdapter.this);
            return;
        }
        ShortVideoItemModel item = (ShortVideoItemModel) multiItem;
        ImageView coverImg = helper.getView(R.id.feed_collection_cover_img);
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cover is center-cropped; the trailing arguments include two color resources and a 4dp
        // value converted to pixels.
        Utils.loadImage(coverImg.getContext(), item.getCoverImageUrl(), coverImg, 0, 0,
                R.color.feed_common_load, R.color.black, false, ScreenUtil.dp2px(4.0F) ,false);

        TextView description = (TextView) helper.getView(R.id.feed_collection_description);
        description.setText(item.getDescription(item.getEpisodeId()));

        TextView duration = (TextView) helper.getView(R.id.feed_collection_duration);
        duration.setText(Utils.formattingNumToTime(item.getVideoDuration(),
                " | ", false));

        ImageView isLike = helper.getView(R.id.feed_collection_is_like);
        // Both branches set a drawable, red when liked and gray otherwise, so a recycled row never
        // keeps the previous item's state.
        if (item.isLike()) {
            isLike.setImageDrawable(isLike.getContext().getResources().getDrawable(
                    R.mipmap.feed_collection_icon_xin_red));
        } else {
            isLike.setImageDrawable(isLike.getContext().getResources().getDrawable(
                    R.mipmap.feed_collection_icon_xin_gray));
        }

        TextView likeCount = helper.getView(R.id.feed_collection_like_count);
        // 万 is the ten-thousand unit handed to the formatter for large counts.
        likeCount.setText(Utils.formattingNum(item.getLikeCount(), "万"));
    }

    /**
     * With no items held it returns false, which makes the fragment stop paging; otherwise true
     * only while total exceeds the items held, e.g. total 30 with 20 held gives true, with 30 held
     * gives false.
     */
    public boolean hasMore(int total) {
        if (null == mData || mData.size() == 0) {
            return false;
        }
        return total > mData.size();
    }
}
