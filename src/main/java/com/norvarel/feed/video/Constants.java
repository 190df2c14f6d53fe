/*
 * Shared constants for the short-video feed: report event codes, view and item type numbers, key
 * strings, tab labels, server API paths and request codes. Almost every value is a compile-time
 * literal. The two tab labels are instead computed once when the class initializes: FeedConfig is
 * asked for a rename, and a built-in label is used when it returns empty. Request codes are
 * distinct ints from 800001 to 800012 and are linked to response classes through HttpAnnotation,
 * as VideoAdReportResponse does with REQUEST_ASK_SEND_COIN.
 */
package com.norvarel.feed.video;

import android.text.TextUtils;

import com.norvarel.feed.video.config.FeedConfig;

/**
 * 常量
 */
public class Constants {
    /**
     * 重试获取数据视图类型（没有网络）
     */
    public static final int RETRY_GET_DATA_NO_NETWORK = 3;
    /**
     * 获取数据视图类型（init）
     */
    public static final int GET_DATA_WHEN_INIT = 4;
    /**
     * Event codes are numeric strings, not ints, so compare them with equals. Declaration order
     * does not follow code order (1103 precedes 1102), but every event code in this class is
     * distinct.
     */
    public static final String START_PV = "1101";
    public static final String EFFECTIVE_READ_PV = "1103";
    public static final String READ_PV = "1102";
    public static final String AD_TIME = "1305";
    public static final String EFFECTIVE_AD_PV = "1304";
    public static final String EFFECTIVE_EXPOSURE = "1002";
    public static final String READ_TIME = "1201";
    public static final String READ_TIME_V1 = "1202";
    public static final String PLAYER_DETAIL = "1203";
    public static final String READ_TIMES = "1301";
    //下拉刷新
    /*拉取刷新*/
    public static final int SMART_REFRESH_LAYOUT_REFRESH = 1;
    /*加载更多*/
    public static final int SMART_REFRESH_LAYOUT_LOAD_MORE = 0;
    //视频播放 埋点标志
    public static final String PAUSE_VIDEO = "1302";
    public static final String RESTART_VIDEO = "1303";
    public static final String MAKE_SAME_CLICK = "1401";
    public static final String TIMER_CLICK = "3001";
    public static final String FEED_PAGE_SHOW = "3102";
    public static final String FEED_CLICK_EVENT = "3101";
    /**
     * These two markers are words rather than numeric codes and are matched by their exact literal
     * text.
     */
    public static final String TIMER_COUNT_DOWN = "countdown_ads";
    public static final String PAGE_UNKNOWN = "unkown";

    //recycleView判断尾部加载更多item
    public static final int RECYCLER_VIEW_AUTO_LOAD_MORE = 2;

    //常规界面加载更多
    public static final int FEED_LOAD_MORE_RECYCLEVIEW_ITEM_TYPE = 1;

    //合集分类根节点item
    public static final int FEED_COLLECTION_CLASSIFICATION_ROOT_RECYCLEVIEW_ITEM_TYPE = 3;

    //合集分类二级节点recycleView item
    public static final int FEED_COLLECTION_CLASSIFICATION_SECOND_RECYCLEVIEW_ITEM_TYPE = 2;

    //论坛界面Tab有合集入口的情况下nickname和desc的paddingTop
    public static final int FEED_HEAD_NICKNAME_DESC_PADDING_HAS_COLLECTIONS = 50;


    //论坛界面Tab无合集入口的情况下nickname和desc的paddingTop
    public static final int FEED_HEAD_NICKNAME_DESC_PADDING_NO_COLLECTIONS = 10;


    //短视频来源为推荐流
    public static final int FEED_SHORT_VIDEO_FROM_RECOMMENDED = 0;

    //短视频来源为合集
    public static final int FEED_SHORT_VIDEO_FROM_COLLECTION = 1;

    //短视频来源为原创
    public static final int FEED_SHORT_VIDEO_FROM_ORIGIN = 2;


    /**
     * 合集描述信息 key
     */
    public static final String FEED_COLLECTION_NAME = "FEED_COLLECTION_NAME";

    /**
     * 合集ID key
     */
    public static final String FEED_COLLECTION_ID = "FEED_COLLECTION_ID";

    /**
     * 合集位置 key  在合集中查看列表的索引值
     */
    public static final String FEED_POSITION_AT_COLLECTION = "FEED_POSITION_AT_COLLECTION";

    /**
     * 进入合集短视频播放页面，是否要显示当前合集
     */
    public static final String FEED_NEED_SHOW_COLLECTION = "FEED_NEED_SHOW_COLLECTION";

    /**
     * 合集页面 key
     */
    public static final String FEED_COLLECTION_PAGE = "FEED_COLLECTION_PAGE";

    /**
     * 合集标题 key
     */
    public static final String FEED_COLLECTION_TITLE = "FEED_COLLECTION_TITLE";

    //禁用ViewPager shortvideo的Fragment中的contentLayout的paddingTop key

    public static final String FEED_DISABLE_SHORT_VIDEO_FRAGMENT_PADDING = "FEED_DISABLE_SHORT_VIDEO_FRAGMENT_PADDING";


    public static final String FEED_SHORT_VIDEO_LIST_MODEL = "FEED_SHORT_VIDEO_LIST_MODEL";

    public static final String FEED_SHORT_VIDEO_SOURCES = "FEED_SHORT_VIDEO_SOURCES";

    /**
     * Its value 1 equals other ints here, such as SMART_REFRESH_LAYOUT_REFRESH, so constants from
     * different groups must not be compared with each other.
     */
    public static final int GOTO_SHORT_VIDEO_ACTIVITY = 1;


    /**
     * Evaluated once at class initialization: if renameXiaomaOriginalTab() returns null or empty
     * the label is "原创", otherwise the returned name is used. The method is called a second time
     * on the non-empty path. Because this is not a compile-time constant, other classes read it at
     * run time instead of inlining it, and later config changes are not seen.
     */
    public static final String FEED_ORIGINAL_TAB

            = TextUtils.isEmpty(FeedConfig.renameXiaomaOriginalTab()) ? "原创" : FeedConfig.renameXiaomaOriginalTab();

    /**
     * Same rule with renameRecommendTab(): an empty result yields "推荐", and any non-empty name is
     * used exactly as returned.
     */
    public static final String FEED_RECOMMENDED_TAB

            = TextUtils.isEmpty(FeedConfig.renameRecommendTab()) ? "推荐" : FeedConfig.renameRecommendTab();

    public static final String FEED_COLLECTION_CLASSIFY_TAB = "合集";


    public static final String MIDU_UI = "midu";
    public static final String QTT_UI = "qtt";

    /**
     * Report ids for fragments are the strings "1" to "6", one per fragment, and have nothing to
     * do with the int item types that use the same digits.
     */
    public static final String SHORT_VIDEO_FRAGMENT_ID_FOR_REPORT = "1";

    public static final String SHORT_VIDEO_CONTAINER_FRAGMENT_ID_FOR_REPORT = "2";

    public static final String COLLECTION_CLASSIFY_FRAGMENT_ID_FOR_REPORT = "3";

    public static final String COLLECTION_LIST_FRAGMENT_ID_FOR_REPORT = "4";

    public static final String COLLECTION_MORE_FRAGMENT_ID_FOR_REPORT = "5";

    public static final String COLLECTION_PLAY_FRAGMENT_ID_FOR_REPORT = "6";

    public static final String KEY_COMMUNITY_SHORT_VIDEO_DOUBLE_GUID = "key_community_short_video_double_guid";

    /**
     * The stored key text (feed_timer_last_position) differs from the constant name, so searches
     * for the stored key should use the literal.
     */
    public static final String LAST_POSITION = "feed_timer_last_position";

    /**
     * EFFECTIVE_READ_PV_BASELINE_PERCENT is a fraction (0.8 means 80%). The two int baselines are
     * absolute amounts whose unit is set by the code that compares against them.
     */
    public static final float EFFECTIVE_READ_PV_BASELINE_PERCENT = 0.8f;
    public static final int EFFECTIVE_READ_PV_BASELINE = 12;
    public static final int READ_PV_BASELINE = 4;
    /**
     * Diagnostic event codes in a separate 88xxx range from the feed events above.
     */
    public static final String SHORT_VIDEO_TEST_EVENT = "88001";
    public static final String GET_SHORT_VIDEO_LIST_ERROR_EVENT = "88002";
    public static final String GET_SHORT_VIDEO_LIST_REQUEST_EVENT = "88003";
    /**
     * API paths are relative and start with '/'. Callers prepend
     * FeedConfig.getFeedServerAddress(), as VideoAdReportResponse does with ASK_SEND_COIN_URL, so
     * an address ending in '/' would produce a double slash in the joined URL.
     */
    public static final String FOR_TIMER_URL = "/api/timer/update";
    public static final String ASK_SEND_COIN_URL = "/api/video/encourage";
    /*短视频列表*/
    public static final String GET_FEED_LIST_URL = "/api/feed/list";
    public static final String GET_COMMENT_LIST_URL = "/api/comment/list";
    public static final String SEND_COMMENT_URL = "/api/comment/add";
    public static final String SEND_COMMENT_LIKE_URL = "/api/comment/like";
    public static final String SEND_FEED_LIKE_URL = "/api/feed/like";
    public static final String GET_FEATURE_CONFIG_URL = "/api/module/config";
    /**
     * 获取多tab下的 合集列表 接口
     */
    public static final String GET_MUTIL_COLLECTION_LIST_URL = "/api/collection/category";
    /**
     * 获取单tab下的 合集列表 接口
     */
    public static final String GET_COLLECTION_LIST_URL = "/api/collection/detail";

    /**
     * 合集二级界面-全部合集   合集列表 接口
     */
    public static final String GET_MORE_COLLECTION_LIST_URL = "/api/collection/list";


    /**
     * Each request code is unique within 800001–800012 and serves as the requestCode on a response
     * class's HttpAnnotation; declaration order is not numeric, since 800002 comes first.
     */
    public static final int REQUEST_SHORT_VIDEO_RECOMMEND = 800002;
    public static final int REQUEST_SEND_LIKE_EVENT_COMMENT = 800011;
    public static final int REQUEST_GET_COMMENT = 800001;
    /**
     * 点赞
     */
    public static final int REQUEST_SEND_LIKE_EVENT = 800003;
    /**
     * 社区计时报告
     */
    public static final int REQUEST_COMMUNITY_TIMER_SUBMIT = 800004;
    /**
     * 社区计时 拉取配置信息
     */
    public static final int REQUEST_COMMUNITY_TIMER_INFO = 800005;

    /**
     * Paired with ASK_SEND_COIN_URL in VideoAdReportResponse.
     */
    public static final int REQUEST_ASK_SEND_COIN = 800006;
    public static final int REQUEST_GET_COLLECTION_LIST = 800007;

    public static final int REQUEST_GET_MUTIL_COLLECTION_LIST = 800008;

    public static final int REQUEST_GET_MORE_COLLECTION_LIST = 800009;

    /*合集底部评论框发表评论*/
    public static final int REQUEST_SEND_COMMENT = 800010;

    /**
     * Highest code in use; any new request code needs a value not listed above.
     */
    public static final int REQUEST_GET_FEATURE_CONFIG = 800012;

}
