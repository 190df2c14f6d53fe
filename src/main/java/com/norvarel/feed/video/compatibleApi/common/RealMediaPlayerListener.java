/*
 * Turns player callbacks for one feed item into host status events and numbered ReportUtils
 * reports, and shows or hides that item's cover and pause views in the adapter. Each instance is
 * tied to one model and one adapter position, and its constructor sets the static playTime and
 * duration back to zero. updatePlayDuration keeps progress in seconds, which onCompletion and
 * onMediaPause report later. The hasError and replay flags are copied onto the model and sent with
 * every status event.
 */
package com.norvarel.feed.video.compatibleApi.common;

import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.adapter.CommunityShortVideoBaseAdapter;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.log.LogUtils;

public class RealMediaPlayerListener {

    private static final String TAG = "RealMediaPlayerListener";

    private CommunityShortVideoBaseAdapter adapter;
    private ShortVideoItemModel currentModel;
    private int currentPosition;
    private long startPlayTime;
    /**
     * The number of page changes so far. onFirstFrameStart compares it with 5 to decide whether to
     * show the double-click guide.
     */
    private int changePageNum;
    // 是否发生了播放错误
    private boolean hasError = false;
    // 是否发生了重播
    private boolean replay = false;
    /**
     * The item's position and length in whole seconds, cut down from milliseconds by
     * updatePlayDuration. Both stay 0 until the first update arrives.
     */
    private long itemPlayTime;
    private long itemDuration;
    /**
     * Static, so the fragment's leave and pause reports can read them; a listener for a new item
     * sets them back to 0.
     */
    public static long playTime;
    public static long duration;

    public RealMediaPlayerListener(CommunityShortVideoBaseAdapter adapter, ShortVideoItemModel currentModel, int position, final int changePageNum, final long startPlayTime) {
        this.adapter = adapter;
        this.currentModel = currentModel;
        this.currentPosition = position;
        this.changePageNum = changePageNum;
        this.startPlayTime = startPlayTime;
        playTime = 0;
        duration = 0;
    }

    /**
     * Hides the cover once rendering starts, marks the model as started and sends the exposure
     * report. It returns true only on the fifth or a later page change while the guide preference
     * is unset. The flag is saved before returning, so later calls return false while it stays
     * set.
     */
    public boolean onFirstFrameStart() {
        LogUtils.d(TAG, "onFirstFrameStart");
        if (FeedConfig.isDebug()) {
            LogUtils.d(TAG, "onRenderStart:" + (SystemClock.elapsedRealtime() - startPlayTime));
        }
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_FIRST_FRAME_START, JSONUtils.toJSON(currentModel), replay, hasError);
        View imvBg = adapter.getViewByPosition(currentPosition, R.id.imv_bg);
        if (null != imvBg) {
            imvBg.setVisibility(View.GONE);
        }
        currentModel.hasStart = true;
        // 曝光
        ReportUtils.maybeReport("1101", currentModel, 0, 0, 0);

        // 翻页达到 5 次且未展示过双击引导时，返回 true 以展示引导
        if (changePageNum >= 5 && !PreferenceUtil.getBoolean(FeedConfig.getApplication(), "key_community_short_video_double_guid")) {
            PreferenceUtil.setParam(FeedConfig.getApplication(), "key_community_short_video_double_guid", true);
            return true;
        }
        return false;
    }

    /**
     * Shows the cover again while the new source prepares; onFirstFrameStart hides it once the
     * first frame renders.
     */
    public void startPrepare(Uri uri) {
        LogUtils.d(TAG, "startPrepare");
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_START_PREPARE, JSONUtils.toJSON(currentModel), replay, hasError);
        View imvBg = adapter.getViewByPosition(currentPosition, R.id.imv_bg);
        if (null != imvBg) {
            imvBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A progress tick clears the error state, so playback that resumes after buffering or an error
     * is reported without the flag.
     */
    public void updatePlayDuration(long position, long totalDuration) {
        hasError = false;
        currentModel.hasError = false;
        LogUtils.d(TAG, "updatePlayDuration");
        // Stores the previous tick's playTime, because the field is only updated below,
        // after the status event is sent.
        currentModel.setPlayTime(itemPlayTime);
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_UPDATE_PLAY_DURATION, JSONUtils.toJSON(currentModel), replay, hasError);
        // Integer division drops the fraction: a position of 12,750 ms becomes 12 seconds, and a
        // total of 59,999 ms becomes 59.
        itemPlayTime = position / 1000;
        itemDuration = totalDuration / 1000;
        playTime = itemPlayTime;
        duration = itemDuration;
        ReportUtils.maybeReport("1102", currentModel, itemPlayTime, 0, 0);
        ReportUtils.maybeReport("1103", currentModel, itemPlayTime, itemDuration, 0);
    }

    public void onResumeStart() {
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_RESUME_START, JSONUtils.toJSON(currentModel), replay, hasError);
        // 开始播放
        ReportUtils.maybeReport("1303", currentModel, 0, 0, 0);
    }

    public void onCompletion() {
        LogUtils.d(TAG, "onCompletion");
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_COMPLETION, JSONUtils.toJSON(currentModel), replay, hasError);
        // From here on, every status event and the model mark this item as a replay; nothing in
        // this class sets it back.
        replay =true;
        currentModel.replay = true;
        // 播放
        ReportUtils.maybeReport("1102", currentModel, itemPlayTime, 0, 0);
        ReportUtils.maybeReport("1103",currentModel, itemPlayTime, itemDuration, 0);
        // 最终时长
        ReportUtils.maybeReport("1201", currentModel, itemDuration, 0, 0);
        // 进入播放完成
        ReportUtils.maybeReport("1301", currentModel, 0, 0, 0);
    }

    public void onMediaPause() {
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_MEDIA_PAUSE, JSONUtils.toJSON(currentModel), replay, hasError);
        ReportUtils.maybeReport("1102", currentModel, itemPlayTime, 0, 0);
        ReportUtils.maybeReport("1103", currentModel, itemPlayTime, itemDuration, 0);
        // This final-time report uses the current position, whereas onCompletion reports the full
        // duration.
        ReportUtils.maybeReport("1201", currentModel, itemPlayTime, 0, 0);
        // 切换退出
        ReportUtils.maybeReport("1302", currentModel, 0, 0, 0);
    }

    /**
     * The error flag is set after the status event, so LOAD_START itself still carries the
     * previous value. onLoadEnd or the next progress tick clears the flag.
     */
    public void onLoadStart(int bufferType) {
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_LOAD_START, JSONUtils.toJSON(currentModel), replay, hasError);
        hasError = true;
        currentModel.hasError = true;
        LogUtils.d(TAG, "onLoadStart");
    }

    /**
     * The flag is cleared before sending, so LOAD_END always goes out with hasError false.
     */
    public void onLoadEnd(int bufferType) {
        hasError = false;
        currentModel.hasError = false;
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_LOAD_END, JSONUtils.toJSON(currentModel), replay, hasError);
        LogUtils.d(TAG, "onLoadEnd");

    }

    /**
     * Resets the model's stored play time to 0, shows the cover and hides the pause icon at this
     * item's position.
     */
    public void onPerformDestroy(boolean shouldDestroy) {
        LogUtils.d(TAG, "onPerformDestroy");
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_PERFORM_DESTROY, JSONUtils.toJSON(currentModel), replay, hasError);
        currentModel.setPlayTime(0);
        View imvBg = adapter.getViewByPosition(currentPosition, R.id.imv_bg);
        if (null != imvBg) {
            imvBg.setVisibility(View.VISIBLE);
        }
        View imvPause = adapter.getViewByPosition(currentPosition, R.id.imv_pause);
        if (null != imvPause) {
            imvPause.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is set before sending, so PLAYER_ERROR always carries hasError true.
     */
    public void onError(int code, String msg) {
        hasError = true;
        currentModel.hasError = true;
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_ERROR, JSONUtils.toJSON(currentModel), replay, hasError);
        LogUtils.d(TAG, "onError");
    }
}
