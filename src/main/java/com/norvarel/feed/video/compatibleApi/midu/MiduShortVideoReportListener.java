/*
 * Collects playback statistics for one feed item from player callbacks and sends them as two video
 * event reports when the player performs destroy. startPrepare and onFirstFrameStart together give
 * the render time. onLoadStart and onLoadEnd give the stall count and total stall time. The pause,
 * completion, error and progress callbacks fill the remaining counters, while duration and watch
 * time are read from the IMediaPlayerControl passed in.
 */
package com.norvarel.feed.video.compatibleApi.midu;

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

public class MiduShortVideoReportListener extends SimpleMediaPlayerListener {

    /**
     * Milliseconds from startPrepare to the first frame, measured on the elapsedRealtime clock.
     */
    private long mRenderTime;
    private long mBlockTime;
    /**
     * Non-zero only while a stall is open; recordBlockTime adds the interval and resets it to 0.
     */
    private long mBlockStartTime;
    private int mBlockNum;
    private int completeNum;
    private int pauseNum;
    private long durationTime;
    private long firstPlayTime;
    private IMediaPlayerControl mediaPlayerControl;
    private int errorCode;

    private long mFirstPlayerAnchor;

    private long watchTime;

    private long gid;
    private String url;
    private int currentPercent;
    private int videoDuration;
    private ShortVideoItemModel currentModel;
    private int mSDKBufferUseTime;
    private JSONObject mSDKJson2;

    public MiduShortVideoReportListener(IMediaPlayerControl mediaPlayerControl, ShortVideoItemModel currentModel) {
        this.mediaPlayerControl = mediaPlayerControl;
        this.gid = currentModel.getGid();
        this.videoDuration = currentModel.getVideoDuration();
        this.currentModel = currentModel;

        this.mSDKJson2 = new JSONObject();
    }


    @Override
    public void onMediaPause() {
        pauseNum++;
    }

    public void onCompletion() {
        completeNum++;
        this.currentPercent = 100;
    }

    @Override
    public void onFirstFrameStart() {
        durationTime = mediaPlayerControl.getDuration();
        // Wall-clock time, unlike the render and block timings, which use the monotonic
        // elapsedRealtime.
        firstPlayTime = System.currentTimeMillis();

        // An anchor at 12,000 ms and a first frame at 12,480 ms give 480 ms. Without an earlier
        // startPrepare the anchor is 0, so the result is the whole elapsed realtime.
        mRenderTime = SystemClock.elapsedRealtime() - mFirstPlayerAnchor;
    }

    @Override
    public void onError(int code, String s) {
        this.errorCode = code;
    }

    public void onReportJsonData(JSONObject data) {
        this.mSDKJson2 = data;
    }

    @Override
    public void onPerformDestroy(boolean destroyOrStop) {
        // An open stall is closed first so its time is in the report, and clearData runs last so
        // both reports still see the buffer total and SDK JSON.
        recordBlockTime();
        readReport();
        videoPlayerBehaviorReport();
        clearData();
    }

    private void readReport() {
        MapUtils mapUtils = MapUtils.init();
        watchTime = mediaPlayerControl.getWatchTime();
        String wtime = Long.toString(watchTime);
        mapUtils.put("watchTime", wtime);
        ReportUtils.videoEventReport("1", "1202", currentModel, mapUtils);
    }

    private int getDurationTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        int totalTime = 0;
        String[] numbers = time.split(":");
        if (numbers == null || numbers.length < 1) {
            return -1;
        }
        for (String number : numbers) {
            if (!TextUtils.isDigitsOnly(number)) {
                return -1;
            }
            int sum = Integer.parseInt(number);
            totalTime = totalTime * 60 + sum;
        }
        return totalTime;
    }

    @Override
    public void startPrepare(Uri uri) {
        this.url = VideoUrlUtils.convertUrlToPath(uri);
        mFirstPlayerAnchor = SystemClock.elapsedRealtime();
    }

    public void onLoadStart(int type) {
        mBlockNum++;

        mBlockStartTime = SystemClock.elapsedRealtime();
    }

    public void updatePlayDuration(long stopPosition, long netSpeedBps) {
        // The second argument is the divisor: 4500 and 18000 give 25. A zero divisor yields NaN or
        // infinity in float, which the int cast turns into 0, Integer.MAX_VALUE or
        // Integer.MIN_VALUE.
        int percent = (int) (stopPosition * 100.0F / netSpeedBps);
        this.currentPercent = percent;
    }

    public void onLoadEnd(int type) {
        recordBlockTime();
        addSDKBufferTimeReport(type);
    }

    public void recordBlockTime() {
        if (mBlockStartTime > 0) {
            // A stall from 10,000 ms to 10,350 ms adds 350 ms; a second call before the next
            // onLoadStart adds nothing.
            mBlockTime += SystemClock.elapsedRealtime() - mBlockStartTime;
            mBlockStartTime = 0;
        }
    }

    public void addSDKBufferTimeReport(int startTime) {
        // Adds the per-load value passed from onLoadEnd to a running total.
        mSDKBufferUseTime += startTime;
    }

    private void videoPlayerBehaviorReport() {
        MapUtils mapUtils = MapUtils.init();
        watchTime = mediaPlayerControl.getWatchTime();
        mapUtils.put("click_pause_num", pauseNum);
        mapUtils.put("completion_num", completeNum);
        mapUtils.put("error_code", errorCode);
        mapUtils.put("first_play_time", firstPlayTime);
        mapUtils.put("render_use_time", mRenderTime);
        mapUtils.put("block_num", mBlockNum);
        mapUtils.put("block_time", mBlockTime);
        mapUtils.put("total_time", durationTime);
        mapUtils.put("watch_time", watchTime);
        mapUtils.put("destroy_current_percent", currentPercent);
        mapUtils.put("bufferingUseTime", mSDKBufferUseTime);

        // Written as the text null once clearData has run or a null JSON was passed to
        // onReportJsonData.
        mapUtils.put("sdk2", mSDKJson2 == null ? "null" : mSDKJson2.toString());
        ReportUtils.videoEventReport("1", "1203", currentModel, mapUtils);

    }

    public void clearData() {
        // Only these two fields are reset; the counters and timings keep their values.
        mSDKBufferUseTime = 0;
        mSDKJson2 = null;
    }

}
