/*
 * Adapts a Qkm player view to the AbstractPlayer interface, so the same view both renders and
 * plays the video. initPlayer must run first: it builds and configures the view and registers this
 * class as its info and error listener. Each control method checks that the view exists and then
 * forwards to the matching Qkm call. Player callbacks are passed on to mPlayerEventListener. Along
 * the way the class keeps the last data source, buffered percentage and video size.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvarel.open.qbase.videoplayer.ijk.IRenderView;
import com.norvarel.open.qbase.videoplayer.player.AbstractPlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class QkPlayer extends AbstractPlayer implements IQkmPlayer.OnInfoListener, IQkmPlayer.OnErrorListener {

    private int mBufferedPercent;
    private int videoWidth;
    private int videoHeight;
    private String mDataSource;
    private QkRenderView qkmPlayerView;


    /**
     * All settings are applied before QkmInitPlayer, and the listeners are attached after it.
     * Until this runs the view is null, so every other method here does nothing or returns 0, null
     * or false.
     */
    @Override
    public void initPlayer(Context context, PlayerConfig playerConfig) {
        qkmPlayerView = new QkRenderView(context);
        qkmPlayerView.QkmSetVerion(playerConfig.version);
        qkmPlayerView.QkmSetLogLevel(playerConfig.debug ? 
                3 : 88);
        qkmPlayerView.QkmEnableMediaCodec(false);
        qkmPlayerView.QkmInitP2P(playerConfig.enableP2p ? 
                1 : 0);
        qkmPlayerView.QkmSetLoop(playerConfig.isLooping);
        qkmPlayerView.QkmSetExtraInfo(playerConfig.extInfo);
        qkmPlayerView.QkmSetMaxBufferDuration(playerConfig.maxCacheBufferDuration);
        qkmPlayerView.QkmInitPlayer();
        qkmPlayerView.setOnInfoListener(this);
        qkmPlayerView.setOnErrorListener(this);

    }

    /**
     * Returns null if initPlayer has not run yet.
     */
    @Override
    public IRenderView getRenderView(Context context) {
        return qkmPlayerView;
    }

    /**
     * Stores the url first so getDataSource reports it even before playback starts.
     */
    @Override
    public void preLoad(String url) {
        if (this.qkmPlayerView != null) {
            this.mDataSource = url;
            this.qkmPlayerView.QkmPreload(this.mDataSource, 0L);
        }

    }

    /**
     * Behaves the same as preLoad(url); only the url is passed to the view.
     */
    @Override
    public void setDataSource(String url, Map<String, String> extMap) {
        if (this.qkmPlayerView != null) {
            this.mDataSource = url;
            this.qkmPlayerView.QkmPreload(this.mDataSource, 0L);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {

    }

    /**
     * Preloads through preLoad, which also records the url, and then starts playback.
     */
    @Override
    public void play(String url) {
        if (this.qkmPlayerView != null) {
            preLoad(url);
            this.qkmPlayerView.QkmStart();
        }

    }

    /**
     * The start position is passed as the third argument of QkmPreload, so playback begins there
     * and no separate seek is needed.
     */
    @Override
    public void play(String url, long position) {
        if (this.qkmPlayerView != null) {
            this.mDataSource = url;
            this.qkmPlayerView.QkmPreload(this.mDataSource, 0L, position);
            this.qkmPlayerView.QkmStart();
        }
    }

    @Override
    public void start() {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmStart();
        }

    }

    @Override
    public void pause() {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmPause();
        }

    }

    @Override
    public void preLoad(String url, long position) {
        if (this.qkmPlayerView != null) {
            this.mDataSource = url;
            this.qkmPlayerView.QkmPreload(this.mDataSource, 0L, position);
        }
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public JSONObject getPlayerSDKReport() {
        return getPlayerSDKReportData(qkmPlayerView);
    }

    /**
     * Returns null when there is no view, or when the SDK report and the play data are both null.
     * If only the SDK report is missing, it builds a fallback object that holds just "playertype".
     */
    private JSONObject getPlayerSDKReportData(QkmPlayerView qkmPlayerView) {

        if (qkmPlayerView == null) {
            return null;
        }

        JSONObject jSonObject = qkmPlayerView.QkmGetSdkReport();

        if (null == jSonObject && qkmPlayerView.getPlayDat() != null) {
            jSonObject = new JSONObject();
            try {
                jSonObject.put("playertype", qkmPlayerView.getPlayDat().mMediaPlayerType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return jSonObject;
    }

    @Override
    public void stop() {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmPause();
        }
    }

    @Override
    public void prepareAsync() {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmStart();
        }
    }

    /**
     * Clearing the cached size lets the next onVideoSizeChanged fire again. For example, after a
     * 1280x720 clip, replaying 1280x720 would otherwise fail the comparison in onVideoSizeChanged
     * and never reach the listener.
     */
    @Override
    public void reset() {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmReset();
        }
        this.videoWidth = 0;
        this.videoHeight = 0;
    }

    @Override
    public boolean isPlaying() {
        return this.qkmPlayerView != null && this.qkmPlayerView.QkmIsPlaying();
    }

    /**
     * The listener is told a seek started right after the request is made, without waiting for the
     * engine's own onSeekStart callback.
     */
    @Override
    public void seekTo(long time) {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmSeekTo(time);
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onSeekStart();
            }
        }
    }

    @Override
    public void release() {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmRelease();
        }
        this.videoWidth = 0;
        this.videoHeight = 0;
    }

    @Override
    public long getCurrentPosition() {
        return this.qkmPlayerView != null ? this.qkmPlayerView.QkmGetCurrentPos() : 0L;
    }

    @Override
    public long getDuration() {
        return this.qkmPlayerView != null ? this.qkmPlayerView.QkmGetDuration() : 0L;
    }

    @Override
    public void onReportPlayData(QkmPlayData qkmPlayData) {

    }

    /**
     * The value is whatever onBufferingUpdate last stored, or 0 if there is no view.
     */
    @Override
    public int getBufferedPercentage() {
        return this.qkmPlayerView != null ? this.mBufferedPercent : 0;
    }


    /**
     * Only v1 is forwarded; v2 is not used.
     */
    @Override
    public void setVolume(float v1, float v2) {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmSetVolume(v1);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (this.qkmPlayerView != null) {
            this.qkmPlayerView.QkmSetLoop(isLooping);
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * The extra argument passed to the listener is always 1.
     */
    @Override
    public void onInfo(int code) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onInfo(code, 1);
        }
    }

    @Override
    public void onPrepared() {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onPrepared();
        }
    }

    @Override
    public void onRenderStart() {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onFirstFrameStart();
        }
    }

    @Override
    public void onBufferingStart(int type) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onLoadStart(type);
        }
    }

    @Override
    public void onBufferingEnd(int type) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onLoadEnd(type);
        }
    }

    @Override
    public void onSeekLoadComplete(int i) {

    }

    @Override
    public void onSeekStart(int i) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onSeekStart();
        }
    }

    /**
     * Stored as received, with no range check.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        mBufferedPercent = percent;
    }

    @Override
    public void onCompletion(boolean b, int i) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onCompletion();
        }
    }

    /**
     * The cached size changes only while a listener is attached and the dimensions differ. A
     * repeated 1920x1080 report is dropped. If no listener is set, getVideoWidth and
     * getVideoHeight keep their old values.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (mPlayerEventListener != null) {
            if (this.videoWidth != width || this.videoHeight != height) {
                this.videoWidth = width;
                this.videoHeight = height;
                mPlayerEventListener.onVideoSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onReplay(boolean b) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onReplay(b);
        }
    }

    /**
     * The error code is forwarded with an empty message.
     */
    @Override
    public void onError(int i) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError(i, "");
        }
    }
}
