/*
 * Collects playback metrics for one feed item from player callbacks and sends them as two reports
 * when the player is destroyed. The callbacks accumulate counts and timings: pauses, completions,
 * the last error code, buffering episodes and their total time, render time from prepare to first
 * frame, and the latest played percentage. onPerformDestroy closes any open buffering interval,
 * sends a watch-time report and a behaviour report, then resets the SDK buffer total and the SDK
 * JSON.
 */
package com.norvarel.feed.video.compatibleApi.qtt;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.MapUtils;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerControl;
import com.norvarel.open.qbase.videoplayer.core.SimpleMediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.utils.VideoUrlUtils;

import org.json.JSONObject;

public class QttShortVideoReportListener extends SimpleMediaPlayerListener {
    private IMediaPlayerControl mediaPlayerControl;

    private String url;
    private ShortVideoItemModel currentModel;
    private long gid;
    private int videoDuration;
    private int pauseNum;//暂停次数
    private int completeNum;//播放完成次数
    private long durationTime;//视频时长
    private long firstPlayTime;//首帧时间
    private long watchTime;//观看时长
    private int errorCode;//错误码
    private int currentPercent;//销毁时视频完成百分比
    private int mBlockNum; // 视频缓冲次数
    private long mFirstPlayerAnchor;// 视频render锚点
    private long mRenderTime;// 视频render耗时
    private long mBlockTime;// 视频缓冲耗时
    /**
     * Start of the open buffering interval, or 0 when no interval is open.
     */
    private long mBlockStartTime;
    private int mSDKBufferUseTime;// sdk缓冲耗时
    private JSONObject mSDKJson2;


    public QttShortVideoReportListener(IMediaPlayerControl mediaPlayerControl, ShortVideoItemModel item) {
        this.mediaPlayerControl = mediaPlayerControl;
        this.gid = item.getGid();
        this.videoDuration = item.getVideoDuration();
        this.currentModel = item;
        // Starts as an empty object, so sdk2 reports "{}" until the player delivers JSON.
        this.mSDKJson2 = new JSONObject();
    }

    @Override
    public void onMediaPause() {
        pauseNum++;
    }

    @Override
    public void onCompletion() {
        completeNum++;
        currentPercent = 100;
    }

    @Override
    public void onFirstFrameStart() {
        durationTime = mediaPlayerControl.getDuration();
        firstPlayTime = System.currentTimeMillis();
        // Render time counts from startPrepare: an anchor at 1000 ms and a first frame at 1350 ms
        // give 350 ms. It uses the monotonic clock, while firstPlayTime is wall-clock time.
        mRenderTime = SystemClock.elapsedRealtime() - mFirstPlayerAnchor;
    }

    @Override
    public void onError(int code, String msg) {
        errorCode = code;
    }

    @Override
    public void onReportJsonData(JSONObject data) {
        mSDKJson2 = data;
    }

    @Override
    public void onPerformDestroy(boolean realDestroy) {
        // Closes a still-open buffering interval first so block_time includes it.
        recordBlockTime();
        readReport();
        videoPlayerBehaviorReport();
        // Only the SDK buffer total and the SDK JSON are reset; the pause, completion and block
        // counters carry over into any later destroy.
        clearData();
    }


    /**
     * 视频已读上报（仅仅上报阅读时长）
     */
    private void readReport() {
        // The local variable shadows the MapUtils class, so init() needs the fully qualified name.
        MapUtils MapUtils = com.norvarel.feed.video.utils.MapUtils.init();
        watchTime = mediaPlayerControl.getWatchTime();
        MapUtils.put("watchTime", Long.toString(watchTime));
        ReportUtils.videoEventReport("1", "1202", currentModel, MapUtils);
    }


    private int getDurationTime(String actionData) {
        if (TextUtils.isEmpty(actionData)) {
            return -1;
        }
        String[] array = actionData.split(":");
        if (array.length < 1) {
            return -1;
        }
        int duration = 0;
        for (String str : array) {
            if (!TextUtils.isDigitsOnly(str)) {
                return -1;
            }
            duration = duration * 60 + Integer.parseInt(str);
        }
        return duration;
    }

    @Override
    public void startPrepare(Uri videoUri) {
        url = VideoUrlUtils.convertUrlToPath(videoUri);
        mFirstPlayerAnchor = SystemClock.elapsedRealtime();
    }

    @Override
    public void onLoadStart(int usedSDK) {
        // Each load start counts as one block and opens a timing interval.
        mBlockNum++;
        mBlockStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void updatePlayDuration(long position, long duration) {
        // Float math keeps the fraction before the cast: position 4500 of duration 9000 gives 50.
        currentPercent = (int) (position * 100f / duration);
    }

    @Override
    public void onLoadEnd(int usedSDK) {
        recordBlockTime();
        addSDKBufferTimeReport(usedSDK);
    }

    public void recordBlockTime() {
        if (mBlockStartTime > 0) {
            // For example, a load start at 5000 ms and an end at 5600 ms add 600 ms. Resetting to
            // 0 keeps a second call from adding the same interval again.
            mBlockTime += SystemClock.elapsedRealtime() - mBlockStartTime;
            mBlockStartTime = 0L;
        }
    }


    public void addSDKBufferTimeReport(int usedSDK) {
        mSDKBufferUseTime += usedSDK;
    }

    /**
     * 视频播放器行为上报
     */
    private void videoPlayerBehaviorReport() {
        MapUtils MapUtils = com.norvarel.feed.video.utils.MapUtils.init();
        watchTime = mediaPlayerControl.getWatchTime();
        MapUtils.put("click_pause_num", pauseNum);
        MapUtils.put("completion_num", completeNum);
        MapUtils.put("error_code", errorCode);
        MapUtils.put("first_play_time", firstPlayTime);
        MapUtils.put("render_use_time", mRenderTime);
        MapUtils.put("block_num", mBlockNum);
        MapUtils.put("block_time", mBlockTime);
        MapUtils.put("total_time", durationTime);
        MapUtils.put("watch_time", watchTime);
        MapUtils.put("destroy_current_percent", currentPercent);

        MapUtils.put("bufferingUseTime", mSDKBufferUseTime);

        // Reports the string "null" after clearData until new JSON arrives.
        MapUtils.put("sdk2", mSDKJson2 == null ? "null" : mSDKJson2.toString());

        ReportUtils.videoEventReport("1", "1203", currentModel, MapUtils);
    }


    public void clearData() {
        mSDKBufferUseTime = 0;
        mSDKJson2 = null;
    }
}
