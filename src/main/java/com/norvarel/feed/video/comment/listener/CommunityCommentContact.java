/*
 * Pairs the view and presenter interfaces for the comment screen. The presenter pushes loaded
 * pages, empty results and send outcomes into the view through the three view callbacks.
 */
package com.norvarel.feed.video.comment.listener;

import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;

import java.util.List;

public class CommunityCommentContact {
    public interface View extends IMvpView {

        /**
         * In the repository, firstPage is true when the list request went out without a paging
         * cursor.
         */
        void updateCommentData(List<CommentItemModel> data, boolean hasNextPage, boolean firstPage, String msg, String title);

        void loadEmptyComment(List<CommentItemModel> commentDatas, String msg, String title);

        /**
         * The repository passes the list position in statusCode and the root-comment flag in
         * isFromAddScore.
         */
        void handleSendCommentData(CommentItemModel commentItemModel, String message, int statusCode, boolean isFromAddScore);
    }

    public interface Presenter extends IMvpPresenter<View> {
    }
}
