/*
 * Contract the host implements so the SDK can read its settings and report feed events. FeedConfig
 * holds one implementation and wraps most methods with a no-ability fallback, and
 * DefaultAbilityFromHost supplies a neutral implementation. The interface also defines the
 * VIDEO_FEED_STATUS events and the OPEN_* flags.
 */
package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.elvenor.advlib.core.ICliFactory;

public interface IAbilityFromHost {
    //重要参数
    String getNativeId();


    String getGDT_APP_ID();

    String getAppVersionName();

    int getAppVersionCode();

    String getMemberId();

    boolean isDebug();

    boolean isHideTimerAd();

    long getSdkFeatureConfiguration();

    void onLogoutInfeed();

    void timerClick();

    /**
     * When this returns true, FeedConfig.sendShortStatus drives VideoTimerService itself before
     * forwarding the status here.
     */
    boolean enableInternalTimer();

    String getDataTrackerTopic();

    boolean enableCpcUserLable();

    String getUserLabel();

    /**
     * FeedConfig calls this on every child padding lookup and keeps the last non-null result.
     */
    FeedConfigFromHost getConfigFromHost();

    void onPageSelected(int position);

    /**
     * Only some values move FeedConfig's internal timer. Fragment resume and pause show or hide
     * it. First frame, resume and load end resume it for non-ad items. Load start, pause,
     * completion, error and destroy pause it. The rest reach only the host and an error log.
     */
    enum VIDEO_FEED_STATUS {
        //播放器播放首帧
        PLAYER_FIRST_FRAME_START,
        //播放器开始预处理
        PLAYER_START_PREPARE,
        //播放器进行中
        PLAYER_UPDATE_PLAY_DURATION,
        //播放器继续播放(无缓冲)
        PLAYER_RESUME_START,
        //播放器播放结束
        PLAYER_COMPLETION,
        //播放器暂停播放
        PLAYER_MEDIA_PAUSE,
        //加载中(缓冲开始)
        PLAYER_LOAD_START,
        //加载完成(缓冲结束)
        PLAYER_LOAD_END,

        PLAYER_PERFORM_DESTROY,

        PLAYER_BEFORE_INIT_PLAYER,

        PLAYER_ERROR,

        FRAGMENT_RESUME,

        FRAGMENT_PAUSE,

        GOTO_CPC_ITEM,

        FRAGMENT_DESTROY,
        //feed流请求失败
        GET_VIDEO_LIST_ERROR,
        //scrollTo
        GOTO_VIDEO_ITEM,
        //点击分享
        CLICK_SHARE

    }

    /**
     * Called after FeedConfig's own timer handling; activity is null when the status came through
     * FeedConfig's overload without one.
     */
    void sendShortStatus(VIDEO_FEED_STATUS type,String inboardType, Activity activity, boolean isAd, boolean isCpc);

    Application getApplication();


    String getFeedServerAddress();

    boolean isInterceptVideoClick();

    boolean hasLogin();
    Activity getTopActivity();

    int getPlayerType();

    int getCommentTheme();

    String getToken();


    boolean enabledPreloadOnNoWifi();

    int[] getBottomColorCover();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();


    int getHeadAndDescriptionPaddingLeft();

    int getHeadAndDescriptionPaddingRight();

    int getHeadAndDescriptionPaddingTop();

    int getHeadAndDescriptionPaddingBottom();

    int getAdPaddingLeft();

    int getAdPaddingRight();

    int getAdPaddingTop();

    int getAdPaddingBottom();


    ICliFactory getICliFactory();

    String getGDT_MEDIA_ID();

    void changeToNewPosition();

    int getLikeImage();

    int getLikeImagePadding();

    int getCommentImage();

    int getCommentImagePadding();

    boolean loadImage(Context activity,String imgurl,ImageView imageView,int width,int height,int radius,int placeholderId,boolean clearCacheFirst,int decodeFormat,boolean enabelThumbnail);

    int getTabMarginTop();

    void makeSameImgOnClick(Activity activity, String params);

    String renameRecommendTab();

    String renameXiaomaOriginalTab();

    FeedUserInfo getUserInfo();

    boolean needToLogin();

    /**
     * These are distinct single-bit longs, so they combine with | and are tested with &: 1 | 4 = 5
     * has OPEN_SEND_COMMENT and OPEN_ORIGINAL set but not OPEN_COLLECTION.
     */
    long OPEN_SEND_COMMENT = 1l; //开放评论
    long OPEN_COLLECTION = 2l; //开放收藏
    long OPEN_ORIGINAL = 4l; //开放原作发布

}
