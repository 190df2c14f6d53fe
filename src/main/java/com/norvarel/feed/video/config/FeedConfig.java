/*
 * Static facade that keeps one host IAbilityFromHost and forwards each query to it, returning a
 * fixed fallback and logging an error whenever no ability has been set. setAbilityIfNeccessary
 * must run first; the first non-null ability it receives is never replaced. sendShortStatus
 * divides status events between the internal VideoTimerService, which it shows, hides, pauses or
 * resumes, and the host. Child fragment paddings come from a FeedConfigFromHost that is re-read
 * from the ability on each lookup and cached in mConfigFromHost.
 */
package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvenor.advlib.core.ICliFactory;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.featureConfig.api.FeatureConfigWrap;
import com.norvarel.feed.video.timer.service.VideoTimerService;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.platform.log.LogUtils;

/**
 * 该类缓存从宿主传递到sdk的config数据
 */
public class FeedConfig {
    private static final String TAG = "FeedConfig";

    /**
     * Set at most once by setAbilityIfNeccessary; while it is null every wrapper below takes its
     * fallback branch.
     */
    private static IAbilityFromHost ability;
    /**
     * Monitor used only for setAbilityIfNeccessary's inner null check.
     */
    private static Object lock = new Object();
    /**
     * Last non-null config the ability returned; nothing here sets it back to null.
     */
    private static FeedConfigFromHost mConfigFromHost;

    /**
     * Double-checked: the outer test skips the lock once an ability is set, and the inner test
     * stops two racing callers from both assigning. Passing null leaves the field null so a later
     * call can still set it, while a second non-null argument is ignored. FeatureConfigWrap is
     * initialised on every call, including ignored ones.
     */
    public static void setAbilityIfNeccessary(IAbilityFromHost abilityIfNeccessary) {
        if (ability == null) {
            synchronized (lock) {
                if (ability == null) {
                    ability = abilityIfNeccessary;
                }
            }
        }
        //初始化拉去功能开关配置
        FeatureConfigWrap.getInstance().init();
    }

    /**
     * Logs an error on every call made without an ability, so each fallback result below also
     * produces a log entry.
     */
    private static boolean isAvailable() {
        if (ability == null) {
            LogUtils.e(TAG, "ability is null");
            return false;
        }
        return true;
    }


    public static boolean needToLogin() {
        if (!isAvailable()) return false;
        return ability.needToLogin();

    }

    public static boolean hasLogin() {
        if (!isAvailable()) return false;
        return ability.hasLogin();
    }

    public static String getGDT_APP_ID() {
        if (!isAvailable()) return "";
        return ability.getGDT_APP_ID();
    }

    public static String getAppVersionName() {
        if (!isAvailable()) return "";
        return ability.getAppVersionName();
    }

    public static int getAppVersionCode() {
        if (!isAvailable()) return 0;
        return ability.getAppVersionCode();
    }

    public static Application getApplication() {
        if (!isAvailable()) return null;
        return ability.getApplication();
    }

    public static String getFeedServerAddress() {
        if (!isAvailable()) return "";
        return ability.getFeedServerAddress();
    }

    public static String getMemberId() {
        if (!isAvailable()) return "0";
        return ability.getMemberId();
    }

    public static boolean isDebug() {
        if (!isAvailable()) return false;
        return ability.isDebug();
    }

    public static String getNativeId() {
        if (!isAvailable()) return "0";
        return ability.getNativeId();
    }

    public static String getToken() {
        if (!isAvailable()) return "";
        return ability.getToken();
    }

    /**
     * Each padding wrapper returns 0 without an ability; the general, head-and-description and ad
     * groups are separate values read from the host on every call, not cached.
     */
    public static int getPaddingLeft() {
        if (!isAvailable()) return 0;
        return ability.getPaddingLeft();
    }

    public static int getPaddingRight() {
        if (!isAvailable()) return 0;
        return ability.getPaddingRight();
    }

    public static int getPaddingTop() {
        if (!isAvailable()) return 0;
        return ability.getPaddingTop();
    }

    public static int getPaddingBottom() {
        if (!isAvailable()) return 0;
        return ability.getPaddingBottom();
    }

    public static int[] getBottomColorCover() {
        if (!isAvailable()) return null;
        return ability.getBottomColorCover();
    }

    public static int getHeadAndDescriptionPaddingLeft() {
        if (!isAvailable()) return 0;
        return ability.getHeadAndDescriptionPaddingLeft();
    }

    public static int getHeadAndDescriptionPaddingRight() {
        if (!isAvailable()) return 0;
        return ability.getHeadAndDescriptionPaddingRight();
    }

    public static int getHeadAndDescriptionPaddingTop() {
        if (!isAvailable()) return 0;
        return ability.getHeadAndDescriptionPaddingTop();
    }

    public static int getHeadAndDescriptionPaddingBottom() {
        if (!isAvailable()) return 0;
        return ability.getHeadAndDescriptionPaddingBottom();
    }

    public static int getAdPaddingLeft() {
        if (!isAvailable()) return 0;
        return ability.getAdPaddingLeft();
    }

    public static int getAdPaddingRight() {
        if (!isAvailable()) return 0;
        return ability.getAdPaddingRight();
    }

    public static int getAdPaddingTop() {
        if (!isAvailable()) return 0;
        return ability.getAdPaddingTop();
    }

    public static int getAdPaddingBottom() {
        if (!isAvailable()) return 0;
        return ability.getAdPaddingBottom();
    }

    public static ICliFactory getICliFactory() {
        if (!isAvailable()) return null;
        return ability.getICliFactory();
    }

    public static String getGDT_MEDIA_ID() {
        if (!isAvailable()) return "";
        return ability.getGDT_MEDIA_ID();
    }

    public static void sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS type,String inboardType,boolean isAd,boolean isCpc) {
        // Passes a null activity, so a FRAGMENT_RESUME sent through this form calls showTimer with
        // null.
        sendShortStatus(type,inboardType, null,isAd,isCpc);
    }

    /**
     * The internal timer is updated before the host is told. The host call is skipped when no
     * ability is set.
     */
    public static void sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS type, String inboardType, Activity activity,
            boolean isAd,boolean isCpc) {
        LogUtils.d(TAG, "sendShortStatus=" + type);
        // With no ability, enableInternalTimer falls back to true, so the internal timer still
        // reacts and only the host call is dropped; with an ability, the host is told whatever
        // enableInternalTimer answers.
        if (enableInternalTimer()) {
            sendShortStatus(type, inboardType, activity, 0,isAd, isCpc);
            LogUtils.d(TAG, "use InternalTimer");
        }
        if (isAvailable()) ability.sendShortStatus(type, inboardType, activity, isAd, isCpc);
    }

    public static boolean enabledPreloadOnNoWifi() {
        if (!isAvailable()) return true;
        return ability.enabledPreloadOnNoWifi();
    }

    public static int getPlayerType() {
        if (!isAvailable()) return 1;
        return ability.getPlayerType();
    }

    public static int getCommentTheme() {
        if (!isAvailable()) return R.style.feed_ShareDialogStyle;
        return ability.getCommentTheme();
    }

    public static boolean isInterceptVideoClick() {
        if (!isAvailable()) return false;
        return ability.isInterceptVideoClick();
    }

    public static Activity getTopActivity() {
        if (!isAvailable()) return null;
        return ability.getTopActivity();
    }

    public static void timerClick() {
        if (!isAvailable()) return;
        ability.timerClick();
    }

    public static boolean enableInternalTimer() {
        if (!isAvailable()) return true;
        return ability.enableInternalTimer();
    }

    public static void changeToNewPosition() {
        if (!isAvailable()) return;
        ability.changeToNewPosition();
    }

    public static String getDataTrackerTopic() {
        if (!isAvailable()) return "";
        return ability.getDataTrackerTopic();
    }

    public static int getLikeImage() {
        if (!isAvailable())
            return R.mipmap.feed_like;
        return ability.getLikeImage();
    }

    public static int getLikeImagePadding() {
        if (!isAvailable())
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        return ability.getLikeImagePadding();
    }

    public static int getCommentImage() {
        if (!isAvailable())
            return R.mipmap.feed_comment;
        return ability.getCommentImage();
    }

    public static int getCommentImagePadding() {
        if (!isAvailable())
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        return ability.getCommentImagePadding();
    }

    public static boolean enableCpcUserLable() {
        if (!isAvailable())
            return false;
        return ability.enableCpcUserLable();
    }

    public static String getUserLabel() {
        if (!isAvailable())
            return "";
        return ability.getUserLabel();
    }

    public static boolean loadImage(Context context, String url, ImageView imageView, int width, int height,
            int radius, int placeholderId,boolean clearCacheFirst, int decodeFormat,boolean enableThumbnail) {
        if(!isAvailable()){
            return false;
        }
        return ability.loadImage(context,url,imageView,width,height,radius,placeholderId,clearCacheFirst,decodeFormat,enableThumbnail);
    }

    public static int getTabMarginTop() {
        if(!isAvailable()){
            return 0;
        }
        return ability.getTabMarginTop();
    }

    public static void makeSameImgOnClick(Activity activity,String params){
        if(!isAvailable()){
            return;
        }
        // The activity is dereferenced for this log line, so it must not be null once an ability
        // is set; without an ability nothing is logged or forwarded.
        FeedLog.log("activity:" + activity.getClass().getName()+";model:"+params, null);
        ability.makeSameImgOnClick(activity,params);
    }

    /**
     * Null is returned both with no ability and when the host itself returns null, so callers
     * cannot tell these cases apart.
     */
    public static String renameRecommendTab() {
        if(!isAvailable()){
             return null;
        }
        return ability.renameRecommendTab();
    }

    public static String renameXiaomaOriginalTab() {
        if(!isAvailable()){
            return null;
        }
        return ability.renameXiaomaOriginalTab();
    }

    public static FeedUserInfo getUserInfo() {
        if(!isAvailable()){
            // The fallback is the shared DEFAULT_FEED_USERINFO, the same object
            // DefaultAbilityFromHost returns.
            return FeedUserInfo.DEFAULT_FEED_USERINFO;
        }
        return ability.getUserInfo();
    }

    /**
     * The fallback 0 has none of the IAbilityFromHost.OPEN_* bits set.
     */
    public static long getSdkFeatureConfiguration() {
        if(!isAvailable()){
            return 0;
        }
        return ability.getSdkFeatureConfiguration();
    }

    /**
     * 内部计时器根据播放状态显示、隐藏、继续或暂停
     */
    private static void sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS type,String inboardType,  Activity activity,
            int videoType,boolean isAd, boolean isCpc) {
        // Switching on a null type throws NullPointerException, so type must be non-null. Statuses
        // without a case, such as PLAYER_START_PREPARE, GOTO_CPC_ITEM or CLICK_SHARE, reach
        // default and are logged as errors without touching the timer.
        switch (type) {
            // Fragment visibility controls the timer view: resume shows it on the given activity
            // and sets page "1", and pause hides it.
            case FRAGMENT_RESUME:
                QKServiceManager.get(VideoTimerService.class).showTimer(activity);
                QKServiceManager.get(VideoTimerService.class).setPage("1");
                break;
            case FRAGMENT_PAUSE:
                QKServiceManager.get(VideoTimerService.class).hideTimer();
                break;
            case PLAYER_RESUME_START:
            case PLAYER_FIRST_FRAME_START:
            case PLAYER_LOAD_END:
                // Ad or CPC items leave the timer as it is: PLAYER_LOAD_END with isAd true neither
                // resumes nor pauses it, so it stays paused if a preceding PLAYER_LOAD_START
                // paused it.
                if (isAd||isCpc) {
                } else {
                    QKServiceManager.get(VideoTimerService.class).resumeTimer();
                }
                break;
            case PLAYER_ERROR:
            case PLAYER_PERFORM_DESTROY:
            case PLAYER_MEDIA_PAUSE:
            case PLAYER_COMPLETION:
            case PLAYER_LOAD_START:
                // Buffering start, media pause, completion, error and destroy all pause the timer,
                // whatever isAd or isCpc say.
                QKServiceManager.get(VideoTimerService.class).pauseTimer();
                break;
            default:
                LogUtils.e("unknow" + type);

        }

    }

    public static void onPageSelected(int position) {
        if(!isAvailable()){
            return;
        }
        ability.onPageSelected(position);
    }

    /**
     * 获取子页面的padding
     * @param pagerTabId 资讯频道id
     */
    public static int[] getChildFragmentPadding(int pagerTabId) {
        // Refreshes the cache from the host first, so a host that returns a new config is picked
        // up on the next lookup.
        assignConfigFromHost();
        SparseArray<ChildFragmentConfig> childFragmentConfigArray = mConfigFromHost != null ? mConfigFromHost.getChildFragmentConfigArray() : null;
        // Each missing step yields null: no cached config, no array, or no entry for pagerTabId.
        // For example, an array holding only PAGER_TAB_FEED_RECOMMEND returns null for
        // PAGER_TAB_FEED_ORIGINAL.
        if (childFragmentConfigArray == null) return null;
        ChildFragmentConfig childFragmentConfig = childFragmentConfigArray.get(pagerTabId);
        if (childFragmentConfig == null) return null;
        // Returns the stored array itself, so a caller that writes into it changes what later
        // lookups return.
        return childFragmentConfig.getPadding();
    }

    private static void assignConfigFromHost() {
        if(!isAvailable()){
            return;
        }
        FeedConfigFromHost configFromHost = ability.getConfigFromHost();
        // A null result keeps the previous config rather than clearing it.
        if (configFromHost != null) {
            mConfigFromHost = configFromHost;
        }
    }
}
