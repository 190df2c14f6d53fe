/*
 * A fallback IAbilityFromHost whose answers mostly mirror FeedConfig's own no-ability defaults:
 * empty strings, zero paddings, null objects, member id "0", player type 1, the feed like and
 * comment icons, and true for the internal timer and for preload without Wi-Fi. Its only side
 * effect is onLogoutInfeed, which clears VideoTimerService data through QKServiceManager; the
 * other void hooks do nothing.
 */
package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvenor.advlib.core.ICliFactory;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.timer.service.VideoTimerService;
import com.norvarel.framework.core.service.QKServiceManager;

public class DefaultAbilityFromHost implements IAbilityFromHost {
    @Override
    public String getNativeId() {
        // Returns "" while FeedConfig.getNativeId falls back to "0" when no ability is set, so
        // callers see different values depending on whether this default is registered.
        return "";
    }


    @Override
    public String getGDT_APP_ID() {
        return "";
    }

    @Override
    public String getAppVersionName() {
        return "";
    }

    @Override
    public int getAppVersionCode() {
        return 0;
    }

    @Override
    public String getMemberId() {
        return "0";
    }

    @Override
    public boolean isDebug() {
        return false;
    }


    @Override
    public boolean needToLogin() {
        return false;
    }

    @Override
    public boolean hasLogin() {
        return false;
    }

    @Override
    public boolean isHideTimerAd() {
        return true;
    }

    @Override
    public long getSdkFeatureConfiguration() {
        // Zero has none of the OPEN_* bits set: 0 & OPEN_SEND_COMMENT is 0, and the same holds for
        // OPEN_COLLECTION and OPEN_ORIGINAL.
        return 0;
    }

    @Override
    public void onLogoutInfeed() {
        // The service is looked up from QKServiceManager on each logout rather than held in a
        // field.
        QKServiceManager.get(VideoTimerService.class).clearData();
    }


    @Override
    public int getPaddingLeft() {
        return 0;
    }

    @Override
    public int getPaddingRight() {
        return 0;
    }

    @Override
    public int getPaddingTop() {
        return 0;
    }

    @Override
    public int getPaddingBottom() {
        return 0;
    }

    @Override
    public int[] getBottomColorCover() {
        // Null rather than an empty array, so callers of FeedConfig.getBottomColorCover must check
        // for null.
        return null;
    }

    @Override
    public int getHeadAndDescriptionPaddingLeft() {
        return 0;
    }

    @Override
    public int getHeadAndDescriptionPaddingRight() {
        return 0;
    }

    @Override
    public int getHeadAndDescriptionPaddingTop() {
        return 0;
    }

    @Override
    public int getHeadAndDescriptionPaddingBottom() {
        return 0;
    }

    @Override
    public int getAdPaddingLeft() {
        return 0;
    }

    @Override
    public int getAdPaddingRight() {
        return 0;
    }

    @Override
    public int getAdPaddingTop() {
        return 0;
    }

    @Override
    public int getAdPaddingBottom() {
        return 0;
    }

    @Override
    public ICliFactory getICliFactory() {
        return null;
    }

    @Override
    public String getGDT_MEDIA_ID() {
        return "";
    }

    @Override
    public void sendShortStatus(VIDEO_FEED_STATUS type, String inboardType, Activity activity,
            boolean isAd,boolean isCpc) {
    }

    @Override
    public boolean enabledPreloadOnNoWifi() {
        return true;
    }

    @Override
    public int getPlayerType() {
        // 1 is also the value FeedConfig.getPlayerType returns when no ability is set.
        return 1;
    }

    @Override
    public int getCommentTheme() {
        return R.style.feed_ShareDialogStyle;
    }

    @Override
    public boolean isInterceptVideoClick() {
        return false;
    }

    @Override
    public Activity getTopActivity() {
        return null;
    }

    @Override
    public Application getApplication() {
        return null;
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public void timerClick() {

    }

    public String getFeedServerAddress() {
        return "";
    }

    @Override
    public boolean enableInternalTimer() {
        // True lets FeedConfig.sendShortStatus drive VideoTimerService itself before it forwards
        // the status to this object's empty sendShortStatus.
        return true;
    }

    @Override
    public void changeToNewPosition() {

    }

    @Override
    public String getDataTrackerTopic() {
        return "";
    }

    @Override
    public int getLikeImage() {
        return R.mipmap.feed_like;
    }

    @Override
    public int getLikeImagePadding() {
        // WRAP_CONTENT (-2) is the same value FeedConfig returns with no ability set.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getCommentImage() {
        return R.mipmap.feed_comment;
    }

    @Override
    public int getCommentImagePadding() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean enableCpcUserLable() {
        return false;
    }

    @Override
    public String getUserLabel() {
        return "";
    }

    @Override
    public boolean loadImage(Context context, String url, ImageView imageView, int width, int height, int radius, int placeholderId, boolean clearCacheFirst, int decodeFormat, boolean enableThumbnail) {
        // Returns false without touching the ImageView, the same result FeedConfig.loadImage gives
        // with no ability.
        return false;
    }

    @Override
    public int getTabMarginTop() {
        return 0;
    }

    @Override
    public void makeSameImgOnClick(Activity activity, String params) {

    }

    @Override
    public String renameRecommendTab() {
        return null;
    }

    @Override
    public String renameXiaomaOriginalTab() {
        return null;
    }

    @Override
    public FeedUserInfo getUserInfo() {
        // Returns the shared DEFAULT_FEED_USERINFO instance, so every caller receives the same
        // object.
        return FeedUserInfo.DEFAULT_FEED_USERINFO;
    }

    @Override
    public FeedConfigFromHost getConfigFromHost() {
        // With null here, FeedConfig.assignConfigFromHost leaves mConfigFromHost unset, so
        // getChildFragmentPadding returns null for every tab id.
        return null;
    }

    @Override
    public void onPageSelected(int position) {

    }
}
