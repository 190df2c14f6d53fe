/*
 * Accumulates how long the user actually watched, in milliseconds of SystemClock.elapsedRealtime.
 * A span opens on first frame, load end, resume or replay. It closes on load start, pause,
 * completion, error or destroy. A stored timestamp of 0 means no span is open.
 */
package com.norvarel.open.qbase.videoplayer;

import android.os.SystemClock;

import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerControl;
import com.norvarel.open.qbase.videoplayer.core.SimpleMediaPlayerListener;

public class WatchTimeListener extends SimpleMediaPlayerListener {

    private IMediaPlayerControl mediaPlayerControl;
    private long userWatchTimestamps;

    /**
     * Total of all closed spans, in milliseconds; it is public and can be changed from outside.
     */
    public long watchTime;

    public WatchTimeListener(IMediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    /**
     * Calling this while a span is already open restarts that span; the time since the earlier
     * start is not added.
     */
    public void startRecordWatchTime() {
        userWatchTimestamps = SystemClock.elapsedRealtime();
    }

    /**
     * For example, a start at 10000 and a stop at 13500 add 3500. Resetting to 0 means a second
     * stop adds nothing.
     */
    public void stopRecordWatchTime() {
        if (userWatchTimestamps > 0) {
            watchTime += SystemClock.elapsedRealtime() - userWatchTimestamps;
            userWatchTimestamps = 0;
        }
    }

    private long getWatchTime() {
        return watchTime;
    }

    /**
     * Returns 0 without a control. While playing, the open span is included; otherwise only closed
     * spans are counted.
     */
    public long getUserWatchTime() {
        return mediaPlayerControl != null ? (mediaPlayerControl.isPlaying() ? getWatchTimeWhenPlaying() : getWatchTime()) : 0;
    }

    @Override
    public void onFirstFrameStart() {
        startRecordWatchTime();
    }

    @Override
    public void onLoadStart(int loadType) {
        stopRecordWatchTime();
    }

    @Override
    public void onLoadEnd(int loadType) {
        startRecordWatchTime();
    }

    @Override
    public void onPerformDestroy(boolean isFullScreen) {
        stopRecordWatchTime();
    }

    @Override
    public void onMediaPause() {
        stopRecordWatchTime();
    }

    @Override
    public void onResumeStart() {
        startRecordWatchTime();
    }

    @Override
    public void onCompletion() {
        stopRecordWatchTime();
    }

    @Override
    public void onReplay(boolean playerInit) {
        startRecordWatchTime();
    }

    @Override
    public void onError(int what, String extra) {
        stopRecordWatchTime();
    }

    /**
     * With watchTime 2000, a start at 10000 and now at 11000, this returns 3000 without closing
     * the span.
     */
    private long getWatchTimeWhenPlaying() {
        if (userWatchTimestamps > 0) {
            return watchTime + (SystemClock.elapsedRealtime() - userWatchTimestamps);
        } else {
            return watchTime;
        }
    }

}
