/*
 * Shows a bottom-sheet list of comments for one item, identified by mGid. It shows either every
 * root comment (mCommentId 0) or the replies under one comment (mCommentId set), and supports
 * liking, replying and paging. Data goes through CommunityCommentPresenter: the fragment asks it
 * for pages, and it calls back into updateCommentData, loadEmptyComment and handleSendCommentData,
 * which fill the mComments list bound to FeedCommentAdapter. A root-level fragment keeps one
 * reply-level instance of this same class and hands it the tapped comment, which the reply level
 * shows as a header row. Drafts are cached in FeedCacheDataManger, and count changes are posted on
 * EventBus.
 */
package com.norvarel.feed.video.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.adapter.FeedCommentAdapter;
import com.norvarel.feed.video.comment.adapter.FeedCommentSecondLevelAdapter;
import com.norvarel.feed.video.comment.listener.CommunityCommentContact;
import com.norvarel.feed.video.comment.listener.OnItemChildClickListener;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.comment.presenter.CommunityCommentPresenter;
import com.norvarel.feed.video.comment.widgets.BaseBottomSheetBehavior;
import com.norvarel.feed.video.comment.widgets.BaseBottomSheetDialog;
import com.norvarel.feed.video.common.adapter.FeedCommonAdapter;
import com.norvarel.feed.video.common.dialog.BaseCommentSendDialog;
import com.norvarel.feed.video.common.dialog.CommentSendDlgCallBack;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.FeedCacheDataManger;
import com.norvarel.feed.video.utils.FeedCommentDataChangeEvent;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.feed.video.utils.FragmentUtils;
import com.norvarel.feed.video.utils.ShortVideoDataChangeEvent;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the click and load-more listener for its own views and
 * both adapter levels, so user actions and presenter callbacks are all handled here.
 */
public class CommunityCommentFragment extends BottomSheetDialogFragment implements CommonRecyclerView.OnLoadMoreListener, CommunityCommentContact.View, View.OnClickListener, OnItemChildClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private CommonRecyclerView mRecyclerView;
    private BaseBottomSheetDialog dialog;

    private View mRootView;
    private CommunityCommentPresenter mPresenter;

    /**
     * Set once onCreateView has run; updateCommentData ignores results until then, because the
     * views it touches would not exist yet.
     */
    private boolean isCreated = false;
    private FeedCommentAdapter mAdapter;
    private int mSourceType;
    /**
     * mCommentId 0 means this instance lists root comments; any other value means it lists replies
     * to that comment, which changes the title, the send path and the header row.
     */
    private long mGid = 0, mCommentId;
    private CommonStatusView mStatusView;
    private BaseBottomSheetBehavior behavior;
    /**
     * The same list object is handed to FeedCommentAdapter, so clearing it here and then calling
     * notifyDataSetChanged is how the visible list is emptied.
     */
    private List<CommentItemModel> mComments = new ArrayList<>();
    private Activity mFragmentActivity;
    private List<CommentItemModel> mParentData;
    /**
     * The parent comment whose replies are shown; it stays null on the root level, so a tap on the
     * bottom reply box there sends a root comment.
     */
    private CommentItemModel mCurrentComment;
    private int mCommentCount;
    private ImageView mCommentClose;
    private BaseCommentSendDialog mSendDialog;

    // bit 0 of the SDK feature configuration enables sending comments
    private  boolean mOpenSendComment = (FeedConfig.getSdkFeatureConfiguration() & 1L) != 0L;
    /**
     * True after a page came back empty or failed; onLoadMore then only marks the list as ended
     * instead of asking the presenter again.
     */
    private boolean isLoadMoreEnd;
    private ShortVideoItemModel mShortVideoItemModel ;
    /**
     * mHadPreData means a header copy of mCurrentComment still has to be inserted at row 0.
     * mForceRefresh makes the next result replace the list and scroll to the top even when the
     * presenter did not ask for a refresh.
     */
    private boolean mHadPreData, mForceRefresh = false;


    public void setmSourceType(int mSourceType) {
        this.mSourceType = mSourceType;
    }


    /**
     * Called before showing a reply-level instance; the flag it sets makes the first loaded page
     * (or the first sent reply) insert the parent comment as a header.
     */
    public void setParentData(List<CommentItemModel> mParentData, CommentItemModel comment) {
        this.mParentData = mParentData;
        this.mCurrentComment = comment;
        mHadPreData = true;
    }

    /**
     * Fields are set directly rather than through arguments, so these values live only in this
     * object and are not restored if the system recreates the fragment.
     */
    public static CommunityCommentFragment newInstance(long newGid, long commentId, int count) {
        CommunityCommentFragment f = new CommunityCommentFragment();
        f.mGid = newGid;
        f.mCommentCount = count;
        f.mCommentId = commentId;
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as an Activity because the send dialog is built from it in
        // showSendDialog.
        mFragmentActivity = (Activity) getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates and attaches the presenter early, because clikeLike and the send callback use
        // mPresenter directly, not through getPresenter.
        getPresenter();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private FeedCommentDataChangeEvent test;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The returned dialog is kept so onStart can reach its bottom-sheet container and size it.
        dialog = new BaseBottomSheetDialog(getContext(), FeedConfig.getCommentTheme());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the dialog is shown again; it must be detached from its
        // old parent first, or adding it to the new one would fail.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.feed_comment_fragment, container, false);
            initView(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        isCreated = true;
        // Both the host window and the dialog window are set to adjust nothing, so the keyboard
        // opened by the send dialog does not resize or push the sheet.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        return mRootView;

    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when nothing is held yet, so reopening the same instance keeps its list
        // unless maybeResetCommentDialogFragment changes the item.
        if (mComments == null || mComments.size() == 0) {
            getCommentsData();
        }
    }

    private void initView(View rootView) {
        // Empties any earlier list before a new adapter is made around the same mComments object.
        if (mComments != null && mComments.size() > 0) {
            mComments.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        mRecyclerView = rootView.findViewById(R.id.feed_comment_list_recycler_view);
        mStatusView = rootView.findViewById(R.id.feed_comment_status_view);
        mCommentClose = rootView.findViewById(R.id.feed_comment_close);
        rootView.findViewById(R.id.feed_comment_reply_container).setOnClickListener(this);
        if (!mOpenSendComment){
            rootView.findViewById(R.id.feed_comment_reply_container).setVisibility(View.GONE);
        }
        FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The true flag and setOpenSendComment pass settings into the adapter; the list it gets is
        // the shared mComments.
        mAdapter = new FeedCommentAdapter(mComments, true);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setInnerAdapterOnItemChildClickListener(this);
        // The adapter is bound to the list here and also set as its adapter two lines on; the
        // load-more listener routes paging to onLoadMore.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOpenSendComment(mOpenSendComment);
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mCommentClose.setOnClickListener(this);
        setTitle();
    }

    private void setTitle() {
        TextView textView = mRootView.findViewById(R.id.feed_comment_title);
        // A reply-level instance always shows the fixed detail title; the root level shows the
        // item's comment count, and only once a ShortVideoItemModel is known.
        if (mCommentId != 0) {
            textView.setText("评论详情");
        } else {
            if (mShortVideoItemModel != null) {
                textView.setText(Integer.toString(mShortVideoItemModel.getCommentCount()) + "条评论");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            // The sheet gets the larger of 60% of the screen and 490dp. For example, a 2000px
            // screen gives 1200px; if 490dp works out to 1470px on that device, 1470 is used.
            int screenHeight = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.6);
            int height = Math.max(screenHeight, ScreenUtil.dip2px(490));
            FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (null == bottomSheet) {
                return;
            }
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = height;
            // Opening expanded with a peek height equal to the full height keeps the sheet from
            // resting in a half-open state. The RecyclerView is handed to the behavior with the
            // list to scroll.
            behavior = BaseBottomSheetBehavior.from(bottomSheet);
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(height);
                behavior.setRecyclerView(mRecyclerView);
                behavior.setBottomSheetCallback(new BaseBottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, final int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // Dragging the sheet fully down ends the fragment; the state-loss
                            // variant avoids a failure if this happens after state was saved.
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed fragment gets no more events.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void showNormalView() {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showExceptionView(String msg) {

    }

    @Override
    public void showLoadingView() {
        if (mStatusView != null) {
            mStatusView.showLoadingView();
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void updateCommentData(List<CommentItemModel> commentItemModels, boolean isSuccess, boolean refresh, String extra, String message) {
        // Results that arrive before the view exists are dropped.
        if (!isCreated) {
            return;
        }
        // A forced refresh comes from maybeResetCommentDialogFragment after the item changed, so
        // the old list is dropped and the view scrolls back to the top once.
        if (refresh || mForceRefresh) {
            if (mForceRefresh) {
                mRecyclerView.scrollToFirst();
                mForceRefresh = false;
            }
            mComments.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        if (commentItemModels != null && commentItemModels.size() > 0 && mAdapter != null) {
            mAdapter.addData(commentItemModels);
        }
        // Paging ends when the page is null or empty, or the request failed. Example: 20 items
        // with success keeps paging open, and 0 items, or any failure, closes it.
        isLoadMoreEnd = (commentItemModels!= null && commentItemModels.size()!= 0) && isSuccess ? false : true;
        // An empty first row means nothing was loaded, so the empty state is shown; otherwise the
        // header is added if one is pending, and the list is shown.
        if (mAdapter.getItem(0) == null) {
            showMystatus(0x01);
        } else {
            maybeAddFirstDataAtDetailPage();
            showMyData(); // 直接显示
        }

    }


    @Override
    public void loadEmptyComment(List<CommentItemModel> commentItemModels, String extra, String message) {
        // Clears only a non-empty list, and only once the view exists.
        if (mComments != null && mComments.size() > 0 && mRecyclerView != null) {
            mComments.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void getCommentsData() {
        // Resetting the end flag lets paging resume after a fresh first-page request.
        isLoadMoreEnd = false;
        getPresenter().getCommentsData(mGid, mCommentId, mSourceType);
    }

    private CommunityCommentPresenter getPresenter() {
        // The presenter is made once; onViewInited runs before attachView, and both run before any
        // request.
        if (null == mPresenter) {
            mPresenter = new CommunityCommentPresenter();
            mPresenter.onViewInited();
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_comment_close) {
            dismiss();
        } else if (v.getId() == R.id.feed_comment_reply_container) {
            // The bottom reply box always targets mCurrentComment, so it posts a reply on the
            // detail level and a root comment on the root level.
            showSendDialog(mCurrentComment, -1);
        }
    }


    @Override
    public void onChildViewClick(View view) {

    }

    @Override
    public void onReplyClick(CommentItemModel model) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks inside a nested reply list come from FeedCommentSecondLevelAdapter; all other
        // clicks come from the outer adapter.
        if (adapter instanceof FeedCommentSecondLevelAdapter) {
            handleSecondLevelCommentEvent(adapter, view, position);
        } else {
            handleRootLevelCommentEvent(adapter, view, position);
        }
    }

    private void handleRootLevelCommentEvent(BaseQuickAdapter adapter, View view, int position) {
        CommentItemModel item = (CommentItemModel) mAdapter.getItem(position);
        if (item == null) {
            FeedLog.log(Log.ERROR,"commentModel is null; position:" +  position, this);
            return;
        }
        // A comment marked as disabled blocks both liking and replying, with a toast.
        if (item.isDisableComment()) {
            ToastUtils.shortToast("暂不允许评论");
            return;
        }
        // A like changes only the tapped count view; a reply opens the send dialog with the row
        // position so the new reply can be attached to that row.
        if (view.getId() == R.id.feed_comment_like_count) { //点赞
            TextView textView = (TextView) view;
            clikeLike(textView, item);
        } else if (view.getId() == R.id.feed_comment_replay_str) { // 回复
            showSendDialog(item, position);
        }
    }

    private boolean getSecondLevelCommentFragment(BaseQuickAdapter adapter, View view, CommentItemModel tempModel) {
        // Needs at least one loaded root comment and a parent comment. An existing reply-level
        // fragment is reused and only reset when needed; otherwise a new one is made for that
        // comment.
        if (FeedCommonAdapter.getAdapterDataSize(mAdapter) >= 1
                && tempModel != null) {
            if (mSecondLevelCommentFragment != null) {
                maybeResetSecondLevelCommentFragment(mGid, mAdapter.getData(), tempModel);
            } else {
                mSecondLevelCommentFragment = CommunityCommentFragment.newInstance(mGid, tempModel.getCommentId(), tempModel.getTotalCountChildComments());
                mSecondLevelCommentFragment.setParentData(mAdapter.getData(), tempModel);
                mSecondLevelCommentFragment.mCommentId = tempModel.getCommentId();
            }
            return true;
        }
        return false;
    }

    private void maybeResetSecondLevelCommentFragment(long gid, List<CommentItemModel> data, CommentItemModel tempModel) {
        // Reloads only when the item or parent comment differs, or the parent was flagged after a
        // new reply was added. Otherwise the reply-level fragment is shown again with its loaded
        // list.
        if (mSecondLevelCommentFragment.mGid != gid || mSecondLevelCommentFragment.mCommentId != tempModel.getCommentId() || tempModel.isForceRefreshComment()) {
            mSecondLevelCommentFragment.setParentData(data, tempModel);
            mSecondLevelCommentFragment.mGid = gid;
            mSecondLevelCommentFragment.mCommentId = tempModel.getCommentId();
            mSecondLevelCommentFragment.mCommentCount = tempModel.getTotalCountChildComments();
            // The loading state is shown first and the list is reloaded for the new parent.
            mSecondLevelCommentFragment.showMystatus(0x00);
            mSecondLevelCommentFragment.getCommentsData();
        }
    }

    private CommunityCommentFragment mSecondLevelCommentFragment;

    private void handleSecondLevelCommentEvent(BaseQuickAdapter adapter, View view, int position) {
        // Only the see-more control inside a nested reply list opens the reply-level dialog, under
        // a fixed tag.
        if (view.getId() == R.id.feed_comment_look_more
                && adapter instanceof FeedCommentSecondLevelAdapter
                && getSecondLevelCommentFragment(adapter, view,
                ((FeedCommentSecondLevelAdapter) adapter).getCurrentComment())) {
            FragmentUtils.showDialogFragment((AppCompatActivity) getHostActivity(), mSecondLevelCommentFragment, "second_fragment");
        }
    }


    private void clikeLike(TextView textView, CommentItemModel item) {
        // Liking is one-way: an already liked comment is left as is, and the count is raised
        // locally before the presenter is told.
        if (item.isLike()) {
            return;
        }
        item.setLikeCount(item.getLikeCount() + 1);
        item.setLike(true); // 设置点赞
        // A count of zero or less shows no number.
        textView.setText(item.getLikeCount() > 0 ? Utils.formattingNum(item.getLikeCount()) : "");
        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.feed_comment_like, 0, 0, 0);
        mPresenter.sendLikeEvent(mGid, item.getCommentId(), mSourceType, true);
    }

    private void showSendDialog(CommentItemModel item, int pos) {
        // Nothing opens while login is still needed.
        if (FeedConfig.needToLogin()) {
            return;
        }
        if (mSendDialog == null) {
            mSendDialog = BaseCommentSendDialog.getCommentDialog(mFragmentActivity);
        }
        String content = null;
        String name = null;
        final long commentId;
        final boolean isRootComment;
        // Drafts are keyed by item and comment id for replies, and by item id alone for root
        // comments, so each target keeps its own unsent text.
        if (item != null) {
            name = item.getNickName();
            commentId = item.getCommentId();
            content = FeedCacheDataManger.getFeedNoRootComment(mGid, commentId);
            isRootComment = false;
        } else {
            content =  FeedCacheDataManger.getFeedRootComments(mGid);
            commentId = 0;
            isRootComment = true;
        }
        // One send dialog is reused; it is reset with the cached draft and the name of the person
        // being replied to (null for root comments).
        BaseCommentSendDialog.resetCommentDialog(mSendDialog, content, name);
        mSendDialog.setmCallBack(new CommentSendDlgCallBack() {
            @Override
            public void onSendComment(View view, String content) {
                // commentId, pos and isRootComment are captured per call, so the result reaches
                // handleSendCommentData with the target chosen when the dialog opened.
                mPresenter.sendCommentsData(mGid, commentId, mSourceType, content, pos, isRootComment);
            }

            @Override
            public void onDismiss(String content) {
                // Closing the dialog saves non-empty text as a draft and removes the draft when
                // the text is empty.
                if (TextUtils.isEmpty(content)) {
                    if (isRootComment) {
                        FeedCacheDataManger.removeFeedRootCommentCache(mGid);
                    } else {
                        FeedCacheDataManger.removeFeedNoRootCommentCache(commentId);
                    }
                } else {
                    if (isRootComment) {
                        FeedCacheDataManger.addFeedRootCommentCache(mGid, content);
                    } else {
                        FeedCacheDataManger.addFeedNoRootCommentCache(mGid, commentId, content);
                    }
                }
            }
        });
        mSendDialog.show();
    }


    @Override
    public void onLoadMore() {
        // Shows the adapter's end marker while asking for the next page; once paging has ended, it
        // only marks the list as ended.
        if (!isLoadMoreEnd) {
            mAdapter.showEnd();
            getPresenter().loadMoreComments(mGid, mCommentId, mSourceType);
        } else {
            mAdapter.loadEnd();
        }
    }

    //显示状态
    private void showMystatus(int type) {
        // Type 0 shows loading, 1 shows empty and 2 shows error. The status view takes the layout
        // weight and the list is hidden with weight 0, so they swap space in the same parent.
        if (mStatusView != null) {
            mStatusView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams commentListParams = (LinearLayout.LayoutParams) mStatusView.getLayoutParams();
            commentListParams.weight = 1;
            mStatusView.setLayoutParams(commentListParams);
            switch (type) {
                case 0x00:
                    mStatusView.showLoadingView();
                    break;
                case 0x01:
                    // When sending is off, the empty view gets the no-comments text, if its text
                    // view is present.
                    if (!mOpenSendComment && mStatusView.getEmptyView()!=null && mStatusView.getEmptyView().findViewById(R.id.feed_empty_view_id)!=null) {
                        TextView noDataView = (TextView) mStatusView.getEmptyView().findViewById(R.id.feed_empty_view_id);
                        noDataView.setText("暂无评论");
                    }
                    mStatusView.showEmptyView();
                    break;
                case 0x02:
                    mStatusView.showErrorView();
                    break;
            }
        }

        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams commentListParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            commentListParams.weight = 0;
            mRecyclerView.setLayoutParams(commentListParams);
        }
    }

    //显示数据
    private void showMyData() {
        // The reverse of showMystatus: the list takes the weight and the status view is hidden.
        if (mStatusView != null) {
            mStatusView.setVisibility(View.GONE);
            LinearLayout.LayoutParams commentListParams = (LinearLayout.LayoutParams) mStatusView.getLayoutParams();
            commentListParams.weight = 0;
            mStatusView.setLayoutParams(commentListParams);
        }

        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams commentListParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            commentListParams.weight = 1;
            mRecyclerView.setLayoutParams(commentListParams);
        }
    }

    @Override
    public void handleSendCommentData(CommentItemModel commentItemModel, String content, int pos, boolean isRootComment) {
        // A failed post keeps the send box open with its text.
        if (commentItemModel == null) {
            ToastUtils.shortToast("评论失败");
            return;
        }
        // On success the send dialog is closed before the new comment is inserted.
        mSendDialog.dismiss();
        // Which level this instance lists decides the insert path, not the isRootComment flag.
        if (mCommentId != 0) {
            handleSecondLevelCommentFragment(commentItemModel, content, pos, isRootComment);
        } else {
            handleRootLevelCommentFragment(commentItemModel, content, pos, isRootComment);
        }
    }

    private void handleSecondLevelCommentFragment(CommentItemModel commentItemModel, String content, int pos, boolean isRootComment) {
        // Inserts the pending header first, so the new reply goes below the parent copy at row 1,
        // or at row 0 when the list is still empty.
        maybeAddFirstDataAtDetailPage();
        if (mAdapter.getItem(0) == null) {
            mAdapter.addData(0, commentItemModel);
        } else {
            mAdapter.addData(1, commentItemModel);
        }
        // Raises the parent's reply count and posts it, so a root-level fragment listening for it
        // can redraw that comment's nested replies.
        if (null != mCurrentComment) {
            mCurrentComment.addTotalCountChildComments(1);
            FeedLog.log("mCurrentComment change @" +  mCurrentComment.hashCode(), this);
            EventBus.getDefault().post(new FeedCommentDataChangeEvent(mCurrentComment));
        }
        showMyData();
        FeedCacheDataManger.removeFeedNoRootCommentCache(mCommentId);
        mRecyclerView.scrollToPosition(0);
    }

    private void handleRootLevelCommentFragment(CommentItemModel commentItemModel, String content, int pos, boolean isRootComment) {
        // A new root comment goes on top, its draft is dropped, and the item's comment count is
        // raised and posted so the title and other listeners show the new count.
        if (isRootComment) {
            mAdapter.addData(0, commentItemModel);
            showMyData();
            FeedCacheDataManger.removeFeedRootCommentCache(mGid);
            mRecyclerView.scrollToPosition(0);
            if (mShortVideoItemModel != null) {
                mShortVideoItemModel.addCommentCount(1);
                FeedLog.log("mShortVideoItemModel change @" + mShortVideoItemModel.hashCode(), this);
                EventBus.getDefault().post(new ShortVideoDataChangeEvent(mShortVideoItemModel));
            }
            setTitle();
        } else {
            // A reply sent from a root row is added to that row's children. The forced-refresh
            // flag makes the reply-level fragment reload for this comment next time.
            CommentItemModel item = (CommentItemModel) mAdapter.getItem(pos);
            if (item != null) {
                FeedCacheDataManger.removeFeedNoRootCommentCache(item.getCommentId());
                item.setForceRefreshComment(true);
                item.addChildComments(commentItemModel);
                mAdapter.notifyItemChanged(pos);
            }
        }
    }

    private void maybeAddFirstDataAtDetailPage() {
        // Runs at most once per setParentData, since the flag is cleared after the header is
        // added.
        if (mHadPreData) {
            if (mCurrentComment != null) {
                // The header is a copy with view type 1, so the parent shown on top is a separate
                // list entry; page type 1 sets the adapter's display for the detail page.
                CommentItemModel preFirstItem = CommentItemModel.copy(mCurrentComment);
                preFirstItem.setItemViewType(1);
                mAdapter.addData(0, preFirstItem);
                mAdapter.setPageType(1);
                mHadPreData = false;
            }
        }
    }


    public static CommunityCommentFragment getCommentDialogFragment(ShortVideoItemModel item, int pageNumber) {
        // Root-level factory: comment id 0 and the item's gid and count; pageNumber becomes the
        // source type sent with every request.
        CommunityCommentFragment fragment = CommunityCommentFragment.newInstance(item.getGid(), 0, item.getCommentCount());
        fragment.mShortVideoItemModel = item;
        fragment.setmSourceType(pageNumber);
        return fragment;
    }

    public static CommunityCommentFragment maybeResetCommentDialogFragment(ShortVideoItemModel item, CommunityCommentFragment fragment, boolean force) {
        if (fragment != null && item != null) {
            // Reloads only for a different item, or when forced. The old list is replaced on the
            // next result through mForceRefresh, and the title is rebuilt from the new item.
            if (item.getGid()!=fragment.mGid || force) {
                fragment.mGid = item.getGid();
                fragment.mCommentCount = item.getCommentCount();
                fragment.mShortVideoItemModel = item;
                fragment.mForceRefresh = true;
                fragment.showMystatus(0x00);
                fragment.getCommentsData();
                fragment.setTitle();
            }
        }
        return fragment;
    }

    /**
     * Runs on the main thread for reply-count changes posted from a reply-level fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoDataChanged(FeedCommentDataChangeEvent event) {
        if (event != null) {
            // Only a root-level fragment, which has no parent comment, reacts.
            if (mCurrentComment!=null) {
            } else {
                this.test = event;
                int d = Integer.MAX_VALUE;
                if(mAdapter!=null && mAdapter.getData()!=null && mAdapter.getData().size()>0) {
                    FeedLog.log("event.getData() @" + event.getData().hashCode(), this);
                    // The changed comment is found by indexOf, which uses equals on
                    // CommentItemModel; -1 means it is not in this list.
                    d = mAdapter.getData().indexOf(event.getData());
                }

                if (d==Integer.MAX_VALUE || d == -1) {
                    for (CommentItemModel item : mAdapter.getData()) {
                        FeedLog.log("item @" + item.hashCode(), this);
                    }
                }
                int pos = d;
                if (mAdapter != null && mAdapter.getItem(pos) != null) {
                    // Only that row's nested reply list is redrawn, found through its reply
                    // container view.
                    RecyclerView recyclerView = (RecyclerView) mAdapter.getViewByPosition(pos, R.id.feed_comment_2_replay_container);
                    if (recyclerView != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                }

            }
        }
    }
}
