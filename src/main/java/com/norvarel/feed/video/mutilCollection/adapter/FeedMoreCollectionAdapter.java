/*
 * Binds a vertical list of video collections and, nested inside each collection row, a horizontal
 * strip of that collection's videos, using this same adapter class at both levels. Each full
 * constructor registers two extra layouts: view type 4 for a collection row and type 2 for a video
 * cell, and getDefItemViewType sends ShortVideoItemModel items to type 2. realConvert dispatches
 * on the item's own type. A collection row fills its title, author, status and episode count, then
 * builds a fresh inner adapter over the collection's videos and passes it the outer click
 * listener. Video cells past position 4 become a "look more" tile.
 */
package com.norvarel.feed.video.mutilCollection.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.adapter.FeedCommonAdapter;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.common.widgets.SimpleCommonRecyclerViewHelper;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.mutilCollection.model.FeedMoreCollectionModel;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.LogUtils;

import java.util.List;

public class FeedMoreCollectionAdapter extends FeedCommonAdapter{
    public FeedMoreCollectionAdapter(List<FeedCommonMutilItemEntity> data) {
        this(data, true);
    }
    /**
     * isShowBottomView is passed straight to FeedCommonAdapter; the one-argument constructor
     * passes true.
     */
    public FeedMoreCollectionAdapter(List<FeedCommonMutilItemEntity> data, boolean isShowBottomView) {
        super(data, isShowBottomView);
        addMyItemType();
    }

    public FeedMoreCollectionAdapter(List<FeedCommonMutilItemEntity> data, boolean isShowBottomView, int footerId) {
        super(data, isShowBottomView, footerId);
        addMyItemType();
    }

    private final static String TAG = "FeedCommonAdapter";

    /**
     * Called from both full constructors after super(), so types 2 and 4 are mapped to their
     * layouts before any row is bound: the sub stub is one video cell, the root stub a collection
     * row with its own nested list.
     */
    private void addMyItemType() {
        addItemType(2, R.layout.feed_more_collection_subrecycleview_stub);
        addItemType(4, R.layout.feed_more_collection_rootrecycleview_stub);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only ShortVideoItemModel is special-cased; every other item, collection rows included,
        // falls back to the base class's type lookup.
        Object item = mData.get(position);
        if (item instanceof ShortVideoItemModel) {
            return 2;
        } else {
            return super.getDefItemViewType(position);
        }

    }

    @Override
    public void realConvert(BaseViewHolder helper, FeedCommonMutilItemEntity item, int pos) {
        // Dispatches on the entity's own getItemType; FeedMoreCollectionItemModel reports 4, and
        // any type other than 2 or 4 is only logged and left unbound.
        final int itemType = item.getItemType();
        switch (itemType) {
            case 2:
                bindOneCollectionItemData(helper,item,pos);
                break;
            case 4:
                bindCollectionData(helper, item);
                break;
            default:
                log(Log.ERROR,"error itemType:"+itemType);
                break;
        }
    }

    private void bindOneCollectionItemData(BaseViewHolder helper, FeedCommonMutilItemEntity item, int pos) {
        // A type-2 entity that is not a ShortVideoItemModel is logged and skipped, so the recycled
        // views keep whatever they showed before.
        if (!(item instanceof ShortVideoItemModel)) {
            log(Log.ERROR,"item class is :"+item.getClass().getName());
            return;
        }
        ShortVideoItemModel bean = (ShortVideoItemModel) item;
        ImageView iv = helper.getView(R.id.feed_one_collection_cover_img);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The 4 dp corner radius is converted to pixels here; the two color resources and the
        // remaining flags go straight to Utils.loadImage.
        Utils.loadImage(iv.getContext(), bean.getCoverImageUrl(), iv,
                0, 0, R.color.feed_common_load, R.color.black
                , false, ScreenUtil.dp2px(4.0f), false);
        // Both branches set the visibility of every toggled view, because cells are recycled and a
        // cell that was a look-more tile can come back as a normal video.
        if(isLookMoreView(pos)){ //查看全部的view
            helper.getView(R.id.feed_more_collection_subrecycleview_top_bg_view).setVisibility(View.GONE);
            helper.getView(R.id.feed_more_collection_subrecycleview_bottom_bg_view).setVisibility(View.GONE);
            helper.getView(R.id.feed_one_collection_look_more_container).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_more_collection_subrecycleview_bg).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_one_collection_chapter).setVisibility(View.GONE);
            helper.getView(R.id.feed_one_collection_watch_times_str).setVisibility(View.GONE);
            helper.getView(R.id.feed_one_collection_watch_times_img).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.feed_more_collection_subrecycleview_top_bg_view).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_more_collection_subrecycleview_bottom_bg_view).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_one_collection_look_more_container).setVisibility(View.GONE);
            helper.getView(R.id.feed_more_collection_subrecycleview_bg).setVisibility(View.GONE);
            helper.getView(R.id.feed_one_collection_chapter).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_one_collection_watch_times_str).setVisibility(View.VISIBLE);

            // Episode 3 gives "第3集"; an episode id of 0 or below gives an empty label.
            String chapterStr = bean.getEpisodeId()>0?"第"+bean.getEpisodeId()+"集":"";
            ((TextView)helper.getView(R.id.feed_one_collection_chapter)).setText(chapterStr);
            // A count of zero or below hides the play icon here and blanks the play text below, so
            // neither shows "0播放".
            if(bean.getReadCount()<=0){
                helper.getView(R.id.feed_one_collection_watch_times_img).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.feed_one_collection_watch_times_img).setVisibility(View.VISIBLE);
            }

            String watchTimesStr = Utils.formattingNum(bean.getReadCount(),"万") + "播放";
            if(bean.getReadCount()>0){
                ((TextView)helper.getView(R.id.feed_one_collection_watch_times_str)).setText(watchTimesStr);
            }else{
                ((TextView)helper.getView(R.id.feed_one_collection_watch_times_str)).setText("");
            }
        }
    }




    private void bindCollectionData(BaseViewHolder helper,FeedCommonMutilItemEntity item) {
        // A type-4 entity of any other class is logged and skipped, the same guard as for video
        // cells.
        if (!(item instanceof FeedMoreCollectionModel.FeedMoreCollectionItemModel)) {
            log(Log.ERROR,"item class is :"+item.getClass().getName());
            return;
        }
        FeedMoreCollectionModel.FeedMoreCollectionItemModel bean = (FeedMoreCollectionModel.FeedMoreCollectionItemModel) item;
        ((TextView)helper.getView(R.id.feed_title_at_one_collection_detail)).setText(bean.getTitle());
        // getNickname takes the first video's author and returns "" for a collection with no
        // videos, which hides both the name and its suffix view.
        String nickname_str = bean.getNickname();
        if(!TextUtils.isEmpty(nickname_str)){
            ((TextView)helper.getView(R.id.feed_nickname_at_one_collection_detail)).setText(nickname_str);
            helper.getView(R.id.feed_nickname_at_one_collection_detail).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_nickname_suffix_at_one_collection_detail).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.feed_nickname_at_one_collection_detail).setVisibility(View.GONE);
            helper.getView(R.id.feed_nickname_suffix_at_one_collection_detail).setVisibility(View.GONE);
        }
        ((TextView)helper.getView(R.id.feed_status_at_one_collection_detail)).setText(bean.getStatus());

        if(bean.getTotalChapters()>0){
            // getStatus only returns "更新中" or "已完结", so this compares against the model's
            // constant; with 12 episodes an ongoing collection shows " | 已更新12集" and a finished
            // one " | 共12集", while a total of 0 hides the label.
            if(bean.getStatus().equals("更新中")){
                ((TextView)helper.getView(R.id.feed_total_at_one_collection_detail)).setText(" | 已更新"+bean.getTotalChapters()+"集");
            }else{
                ((TextView)helper.getView(R.id.feed_total_at_one_collection_detail)).setText(" | 共"+bean.getTotalChapters()+"集");
            }
            helper.getView(R.id.feed_total_at_one_collection_detail).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.feed_total_at_one_collection_detail).setVisibility(View.GONE);
        }

        //设置suubrecycleview
        CommonRecyclerView subRecycleView = helper.getView(R.id.feed_more_collection_subrecycleview_container);
        // A new inner adapter is built on every bind of a collection row, over the list copy from
        // getData, which is null when the collection has no videos; the start/end stub serves as
        // its footer and, below, as its header.
        FeedMoreCollectionAdapter subRecycleViewAdapter = new FeedMoreCollectionAdapter(bean.getData(), true,R.layout.feed_one_collection_start_end_stub);
        subRecycleViewAdapter.setTitle(bean.getTitle());
        // Taps on video cells reach the same listener the outer list was given, when one is set.
        if (getInnerAdapterOnClickListener() != null) {
            subRecycleViewAdapter.setOnItemClickListener(getInnerAdapterOnClickListener());
        }

        subRecycleViewAdapter.setHeaderView(mLayoutInflater.inflate(R.layout.feed_one_collection_start_end_stub,null),0,0);

        subRecycleView.setCommonRecyclerViewHelper(new SimpleCommonRecyclerViewHelper());

        subRecycleView.setAdapter(subRecycleViewAdapter);
        // 0: horizontal orientation
        subRecycleView.setLayoutManager(new FixBugLinearLayoutManager(subRecycleView.getContext(), 0, false));
    }


    /**
     * Set only on inner adapters, to the title of the collection they show.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Log.ERROR goes to LogUtils.e; any other level is logged at debug.
     */
    private void log(int logLevel, String message) {
        switch (logLevel) {
            case Log.ERROR:
                LogUtils.e(TAG, message);
                break;
            default:
                LogUtils.d(TAG, message);
        }
    }

    /**
     * Positions 0 to 4 are normal video cells and 5 onward are look-more tiles; pos is the value
     * realConvert receives.
     */
    public boolean isLookMoreView(int pos){
       return pos>4?true:false;
    }

}
