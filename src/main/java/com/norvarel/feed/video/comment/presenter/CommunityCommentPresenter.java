/*
 * Connects the comment view to a CommunityCommentRepository. onViewInited creates the repository
 * with a callback that forwards each result to the view, and the public request methods delegate
 * to that repository. Results that arrive after the view is detached are dropped by the
 * isViewAttached checks. detachView releases the repository and clears it, so requests made after
 * that do nothing until onViewInited runs again.
 */
package com.norvarel.feed.video.comment.presenter;

import com.norvarel.feed.video.comment.listener.CommunityCommentContact;
import com.norvarel.feed.video.comment.listener.ICommunityCommentRemote;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.platform.log.LogUtils;

import java.util.List;

public class CommunityCommentPresenter extends MvpBasePresenter<CommunityCommentContact.View> implements
        CommunityCommentContact.Presenter {

    private CommunityCommentRepository mRepository;


    @Override
    public void onViewInited() {
        // This callback is the repository's only route back to the presenter; each method passes
        // its arguments through unchanged.
        mRepository = new CommunityCommentRepository(new ICommunityCommentRemote() {
            @Override
            public void updateCommentData(List<CommentItemModel> data, boolean hasNextPage, boolean firstPage, String msg, String title) {
                LogUtils.e("community", "comment...data..." + data);
                // Responses can arrive after detach; returning here keeps them away from a view
                // that is gone.
                if (!isViewAttached()) {
                    return;
                }

                CommunityCommentContact.View view = getView();
                if (view != null) {
                    view.updateCommentData(data, hasNextPage, firstPage, msg, title);
                }
            }

            @Override
            public void loadEmptyComment(List<CommentItemModel> commentDatas, String msg, String title) {
                if (!isViewAttached()) {
                    return;
                }

                CommunityCommentContact.View view = getView();
                if (view != null) {
                    view.loadEmptyComment(commentDatas, msg, title);

                }
            }

            @Override
            public void handleSendCommentData(CommentItemModel commentItemModel, String message, int statusCode, boolean isFromAddScore) {
                if (!isViewAttached()) {
                    return;
                }

                CommunityCommentContact.View view = getView();
                if (view != null) {
                    view.handleSendCommentData(commentItemModel, message, statusCode, isFromAddScore);
                }
            }

        });

    }

    @Override
    public void detachView() {
        super.detachView();
        // The repository is released before being cleared, so it drops its callback and calls
        // HttpUtils.cancel for its three request tags.
        if (mRepository != null) {
            mRepository.release();
        }
        mRepository = null;
    }

    /**
     * Unlike the other request methods, this one skips the isViewAttached check and relies only on
     * the repository still existing.
     */
    public void loadMoreComments(long gid, long commentId, int tab) {
        if (mRepository != null) {
            mRepository.loadMoreCommentList(gid, commentId, tab);
        }
    }

    /**
     * Starts from the first page, because the repository clears its paging cursor before
     * requesting.
     */
    public void getCommentsData(long gid, long commentId, int tab) {
        if (!isViewAttached()) {
            return;
        }

        if (mRepository != null) {
            mRepository.getCommentsData(gid, commentId, tab);
        }
    }

    public void sendCommentsData(long gid, long commentId, int tab, String comment, int position, boolean isRootComment) {
        if (!isViewAttached()) {
            return;
        }

        if (mRepository != null) {
            mRepository.sendCommentsData(gid, commentId, tab, comment, position, isRootComment);
        }
    }

    /**
     * The repository's listener acts only on tags 800001 and 800010, so this call produces no view
     * update.
     */
    public void sendLikeEvent(long gid, long commentId, int tab, boolean isLike) {
        if (!isViewAttached()) {
            return;
        }

        if (mRepository != null) {
            mRepository.sendLikeEvent(gid, commentId, tab, isLike);
        }
    }
}
