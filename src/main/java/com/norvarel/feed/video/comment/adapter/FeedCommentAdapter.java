/*
 * Binds top-level comment rows, each with a nested list of replies beneath it. realConvert passes
 * each row to bindCommentData, which fills the name, text, avatar, likes, city and relative time,
 * then calls customSecondCommentView and customAllCommentStrView. Two adapter-wide settings,
 * pageType and mOpenSendComment, decide whether the like count, the reply button and the nested
 * replies appear. They are read at bind time, so they must be set before rows are bound. A nested
 * RecyclerView gets its FeedCommentSecondLevelAdapter once through initRecyclerView, is tagged,
 * and is later reused by pointing that adapter at the new row's replies.
 */
package com.norvarel.feed.video.comment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.common.adapter.FeedCommonAdapter;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class FeedCommentAdapter extends FeedCommonAdapter<CommentItemModel, BaseViewHolder> {

    public static final int DEFAULT_PAGE = 0;//首页:视频列表页
    public static final int COMMENT_DETAIL_PAGE = 1;//评论详情页
    /**
     * Only DEFAULT_PAGE with mOpenSendComment true shows likes, the reply button and nested
     * replies; COMMENT_DETAIL_PAGE, or mOpenSendComment false, hides them.
     */
    private int pageType = DEFAULT_PAGE;
    private boolean mOpenSendComment;

    /**
     * Registers a single row type, so every row is inflated from feed_comment_item.
     */
    public FeedCommentAdapter(List<CommentItemModel> data, boolean loadMore) {
        super(data, loadMore);
        addItemType(CommentItemModel.COMMENT_RECYCLER_ITEM_TYPE, R.layout.feed_comment_item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Click handling for the reply and like views is wired only when the inflated layout
        // contains the reply view; both go through the base adapter's child-click path.
        if (viewHolder.getView(R.id.feed_comment_replay_str) != null) {
            myAddOnClickListener(viewHolder, R.id.feed_comment_replay_str);
            myAddOnClickListener(viewHolder, R.id.feed_comment_like_count);
        }
        return viewHolder;
    }

    @Override
    public void realConvert(BaseViewHolder helper, CommentItemModel item, int position) {
        bindCommentData(helper, item, position);
    }

    private void bindCommentData(BaseViewHolder baseViewHolder, CommentItemModel item, int position) {
        baseViewHolder.setText(R.id.feed_comment_nickname, item.getNickName());
        baseViewHolder.setText(R.id.feed_comment_content, item.getContent());
        ImageView feed_comment_head_view = baseViewHolder.getView(R.id.feed_comment_head_view);
        Utils.loadImage(feed_comment_head_view.getContext(), item.getAvatar(), feed_comment_head_view,
                feed_comment_head_view.getWidth(), feed_comment_head_view.getHeight(),
                R.mipmap.feed_avatar_placeholder, R.mipmap.feed_avatar_default, true);
        TextView like_count = baseViewHolder.getView(R.id.feed_comment_like_count);
        // The like count is shown only when positive, so zero likes leaves the text empty but
        // still shows the liked or not-liked icon.
        if (pageType == DEFAULT_PAGE && mOpenSendComment) {
            int likeCount = item.getLikeCount();
            if (likeCount > 0) {
                like_count.setText(Utils.formattingNum(likeCount));
            } else {
                like_count.setText("");
            }
            if (item.isLike()) {
                like_count.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.feed_comment_like, 0, 0, 0);
            } else {
                like_count.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.feed_comment_dislike, 0, 0, 0);
            }
        } else {
            like_count.setVisibility(View.GONE);
        }
        String city = item.getCity();
        // A non-empty city gets a " · " separator so it reads as a prefix before the time; an
        // empty or null city clears the label.
        baseViewHolder.setText(R.id.feed_comment_replay_city, !TextUtils.isEmpty(city) ? city + " · " : "");
        Date currentDate = new Date();
        // getCreateTime is taken as seconds and multiplied by 1000L in long arithmetic to get
        // milliseconds, e.g. 90 becomes 90000.
        String timeAgo = TimeUtil.calcuTimeAgo(currentDate, new Date(item.getCreateTime() * 1000L));
        TextView textView = baseViewHolder.getView(R.id.feed_comment_replay_time);
        TextView replyTv = baseViewHolder.getView(R.id.feed_comment_replay_str);
        if (pageType == COMMENT_DETAIL_PAGE || !mOpenSendComment) {
            replyTv.setVisibility(View.GONE);
        }
        // A null result from calcuTimeAgo hides the time label instead of showing empty text.
        if (timeAgo == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // The trailing " · " is added under the exact opposite of the condition that hides the
            // reply button above, so the separator appears only when the reply button follows it.
            if (pageType != COMMENT_DETAIL_PAGE && mOpenSendComment) {
                timeAgo = timeAgo + " · ";
            }
            textView.setText(timeAgo);
        }

        customSecondCommentView(baseViewHolder, item, position);
        customAllCommentStrView(baseViewHolder, item, position);
    }

    private void customAllCommentStrView(BaseViewHolder baseViewHolder, CommentItemModel item, int position) {
        // Rows of item view type 1 show the look-all link with a 14dp bottom margin; all other
        // rows hide it and use 18dp.
        if (item.getItemViewType() == 1) {
            baseViewHolder.getView(R.id.feed_comment_look_all).setVisibility(View.VISIBLE);
            ViewUtils.modifyViewBottomMargin(baseViewHolder.getView(R.id.feed_comment_item_container), ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dp2px(14));
        } else {
            ViewUtils.modifyViewBottomMargin(baseViewHolder.getView(R.id.feed_comment_item_container), ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dp2px(18));
            baseViewHolder.getView(R.id.feed_comment_look_all).setVisibility(View.GONE);
        }

    }

    private void customSecondCommentView(BaseViewHolder baseViewHolder, CommentItemModel item, int position) {
        RecyclerView feed_comment_2_replay_container = baseViewHolder.getView(R.id.feed_comment_2_replay_container);
        if (pageType == DEFAULT_PAGE && mOpenSendComment) {
            List<CommentItemModel> childComments = item.getChildComments();
            // A null reply list counts as zero replies, which hides the nested list just as an
            // empty one does.
            int commentSize = childComments != null ? childComments.size() : 0;
            if (commentSize > 0) {
                bindSecondCommentData(feed_comment_2_replay_container, item);
            } else {
                feed_comment_2_replay_container.setVisibility(View.GONE);
            }
        } else {
            feed_comment_2_replay_container.setVisibility(View.GONE);
        }
    }

    //绑定/更新二级评论
    private void bindSecondCommentData(RecyclerView replayRecyclerView, CommentItemModel item) {
        if (replayRecyclerView == null) {
            return;
        }
        // The "had_init" tag marks a RecyclerView already set up by initRecyclerView. Because row
        // holders are recycled, a tagged list may still hold the replies of another comment, so
        // the adapter is switched to this item before its data is compared.
        Object hadInit = replayRecyclerView.getTag(R.id.feed_comment_second_recyclerView_init);
        if ("had_init".equals(hadInit) && replayRecyclerView.getAdapter() != null && replayRecyclerView.getAdapter() instanceof FeedCommentSecondLevelAdapter) {
            FeedCommentSecondLevelAdapter adapter = (FeedCommentSecondLevelAdapter) replayRecyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            replayRecyclerView.setVisibility(View.VISIBLE);
            adapter.setCurrentComment(item);
            List oldData = adapter.getData();
            // When the adapter already holds the very same list object (or no list), replies may
            // have been added in place, so a positive getChildCommentsAddSize forces a full
            // refresh and otherwise only a log line is written. A different list object is
            // installed through setNewData.
            if (oldData == null || oldData == item.getChildComments()) {
                int addedData = item.getChildCommentsAddSize();
                if (addedData > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    FeedLog.log("use old data; old data:" + JSONUtils.toJSON(adapter.getData()) + "; new data:" + JSONUtils.toJSON(item), this);
                }

            } else {
                adapter.setNewData(item.getChildComments());
            }

        } else {
            initRecyclerView(replayRecyclerView, item.getChildComments(), item);
        }
    }


    private void initRecyclerView(RecyclerView replayRecyclerView, List<CommentItemModel> childComments, CommentItemModel item) {
        // Nested scrolling is turned off so the inner list does not take part in the outer list's
        // nested scrolling.
        replayRecyclerView.setLayoutManager(new FixBugLinearLayoutManager(replayRecyclerView.getContext()));
        replayRecyclerView.setNestedScrollingEnabled(false);
        replayRecyclerView.setBackground(replayRecyclerView.getContext().getResources().getDrawable(R.drawable.feed_comment_second_level_bg));
        // Load-more is off for replies; the parent list is this adapter's whole data, and child
        // clicks go to this adapter's inner-adapter listener.
        FeedCommentSecondLevelAdapter feedCommentSecondLevelAdapter = new FeedCommentSecondLevelAdapter(childComments, false);
        feedCommentSecondLevelAdapter.setParentComment(getData());
        feedCommentSecondLevelAdapter.setCurrentComment(item);
        feedCommentSecondLevelAdapter.setOnItemChildClickListener(getInnerAdapterOnItemChildClickListener());
        replayRecyclerView.setAdapter(feedCommentSecondLevelAdapter);
        replayRecyclerView.setVisibility(View.VISIBLE);
        // The tag is set only after the adapter is attached, so the reuse branch of
        // bindSecondCommentData never sees a tagged list without an adapter; the added-size
        // counter is reset because the fresh adapter already shows every reply.
        replayRecyclerView.setTag(R.id.feed_comment_second_recyclerView_init, "had_init");
        item.setChildCommentsAddSize(0);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setOpenSendComment(boolean openSendComment) {
        mOpenSendComment = openSendComment;
    }
}
