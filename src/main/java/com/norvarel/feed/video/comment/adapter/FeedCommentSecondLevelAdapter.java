/*
 * Binds the reply rows shown inside one top-level comment. FeedCommentAdapter creates it with the
 * reply list, sets parentComments to its whole comment list and currentComment to the owning
 * comment, and resets currentComment whenever the inner list is reused for another row. Each row
 * gets a top margin by position, and only the last row can show the view-all link, which compares
 * currentComment's total reply count with the loaded rows. currentComment must be set before the
 * last row is bound, since that row reads it.
 */
package com.norvarel.feed.video.comment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.common.adapter.FeedCommonAdapter;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.List;

public class FeedCommentSecondLevelAdapter extends FeedCommonAdapter<CommentItemModel, BaseViewHolder> {


    private List<CommentItemModel> parentComments;
    private CommentItemModel currentComment;

    public FeedCommentSecondLevelAdapter(List<CommentItemModel> data, boolean loadMore) {
        super(data, loadMore);
        addItemType(CommentItemModel.COMMENT_RECYCLER_ITEM_TYPE, R.layout.feed_comment_item_reply);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // The view-all link is clickable only when the layout contains it; clicks go through the
        // base adapter's child-click path.
        if (viewHolder.getView(R.id.feed_comment_look_more) != null) {
            myAddOnClickListener(viewHolder, R.id.feed_comment_look_more);
        }
        return viewHolder;
    }

    @Override
    public void realConvert(BaseViewHolder helper, CommentItemModel item, int position) {
        item.getItemType();
        bindSecondCommentData(helper, item, position);
    }

    private void bindSecondCommentData(BaseViewHolder helper, CommentItemModel item, int position) {
        // The first reply gets a 10dp top margin and later replies 8dp.
        if (position == 0) {
            ViewUtils.modifyViewMarginTop(helper.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dp2px(10));
        } else {
            ViewUtils.modifyViewMarginTop(helper.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dp2px(8));
        }
        // Rows before the last always hide the view-all link and get no bottom margin, so only the
        // last row can close the block.
        if (position < getItemCount() - 1) {
            helper.getView(R.id.feed_comment_look_more).setVisibility(View.GONE);
            ViewUtils.modifyViewBottomMargin(helper.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dp2px(0));
        } else if (position == getItemCount() - 1) {
            // The link appears when the server total exceeds the loaded replies, e.g. total 12
            // with 3 loaded shows the link with the count 12 and a 14dp bottom margin; equal or
            // smaller totals hide it and use 10dp.
            int totalCountChildComments = currentComment.getTotalCountChildComments();
            if (totalCountChildComments > mData.size()) {
                helper.setText(R.id.feed_comment_look_more, "查看全部" + currentComment.getTotalCountChildComments() + "条回复 ");
                helper.getView(R.id.feed_comment_look_more).setVisibility(View.VISIBLE);
                ViewUtils.modifyViewBottomMargin(helper.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dp2px(14));
            } else {
                helper.getView(R.id.feed_comment_look_more).setVisibility(View.GONE);
                ViewUtils.modifyViewBottomMargin(helper.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dp2px(10));
            }
        }
        String nickName = item.getNickName();
        // An empty nickname drops both the name and the full-width colon, e.g. nickname "A" with
        // content "hi" gives A：<font color='#313332'>hi.
        String replayContent = (!TextUtils.isEmpty(nickName) ? nickName + "：" : "") + "<font color='#313332'>" + item.getContent();
        helper.setText(R.id.feed_comment_second_level_str, replayContent);
    }

    public List<CommentItemModel> getParentComments() {
        return parentComments;
    }

    /**
     * Stored only for callers reading it back through getParentComments; binding here never uses
     * it.
     */
    public void setParentComment(List<CommentItemModel> parentComments) {
        this.parentComments = parentComments;
    }

    public CommentItemModel getCurrentComment() {
        return currentComment;
    }

    public void setCurrentComment(CommentItemModel currentComment) {
        this.currentComment = currentComment;
    }
}
