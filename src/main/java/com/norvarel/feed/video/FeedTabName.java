/*
 * Int codes 1 to 10 naming tab and navigation states of the feed, such as which tab is shown and
 * entering or leaving collection pages. Every value is distinct, though declaration order is not
 * numeric (7 follows 9).
 */
package com.norvarel.feed.video;

public class FeedTabName {

    public static final int COLLECTION_TAB = 1;

    public static final int RECOMMENDED_TAB = 2;

    /*来自其他界面跳转到合集短视频*/
    public static final int GOTO_COLLECTION_TAB = 3;

    public static final int COLLECTION_CLASSIFY_LOOK_ONE = 4;

    /*进入合集分类界面查看更多*/
    public static final int COLLECTION_CLASSIFY_LOOK_MORE = 5;


    public static final int COLLECTION_FINISH = 6;

    /*进入合集分类二级界面查看全部合集列表*/
    public static final int COLLECTION_MORE_PAGE_LOOK_MORE = 8;

    /*从合集分类二级页面退出*/
    public static final int COLLECTION_MORE_PAGE_FINISH = 9;

    public static final int COLLECTION_MORE_PAGE_LOOK_ONE_COLLECTION = 7;

    public static final int COLLECTION_PLAYER_PAGE_FINISH = 10;
}
