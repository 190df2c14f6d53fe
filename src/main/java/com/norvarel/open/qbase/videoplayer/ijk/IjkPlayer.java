/*
 * Adapts an IjkMediaPlayer to the AbstractPlayer contract. initPlayer must run before most other
 * calls, because it builds the player, wires its listeners and creates the main-thread Handler.
 * Playback calls go straight to the player, and setDataSource and prepareAsync failures are
 * reported to mPlayerEventListener as code -99. Error, completion, info and prepared callbacks are
 * posted to the main looper and re-check the listener there, while buffering percent and video
 * size are handled on the calling thread. reset and release clear the listener and the Handler, so
 * callbacks arriving afterwards are dropped.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvarel.open.qbase.videoplayer.player.AbstractPlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.platform.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * IjkPlayer
 * 实现 Player 的接口和对video的回调抽象，生命周期管理等一些逻辑
 */
public class IjkPlayer extends AbstractPlayer {
    /**
     * Created in initPlayer; apart from the size getters, reset and release, every method uses it
     * without a null check, so initPlayer must come first.
     */
    private IMediaPlayer mMediaPlayer;
    private Context mAppContext;
    /**
     * Last value from the buffering callback; reset and release leave it unchanged.
     */
    private int mBufferedPercent;
    /**
     * Posts player callbacks to the main looper; once reset or release set it to null, those
     * callbacks are skipped until initPlayer creates a new Handler.
     */
    private Handler mainThread;
    /**
     * Together with videoHeight, caches the last non-zero size so repeated identical size
     * callbacks are not forwarded; both are zeroed on reset and release so the next size is
     * reported again.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Set only by the String overload of setDataSource; the IMediaDataSource overload leaves it as
     * it was.
     */
    private String mDataSource;
    public IjkPlayer(Context context) {
        // Keeps the application context, which outlives whatever Activity context was passed in.
        mAppContext = context.getApplicationContext();
    }

    /**
     * 初始化mediaplayer
     *
     * @param context 上下文
     */
    @Override
    public void initPlayer(Context context, PlayerConfig playerConfig) {
        // The Handler must exist before the listeners are attached, or their forwarding checks
        // would skip the first callbacks.
        initMainThread();
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setPlayerVersion(2);
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ijkMediaPlayer.setOnErrorListener(onErrorListener);
        ijkMediaPlayer.setOnCompletionListener(onCompletionListener);
        ijkMediaPlayer.setOnInfoListener(onInfoListener);
        ijkMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        ijkMediaPlayer.setOnPreparedListener(onPreparedListener);
        ijkMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        ijkMediaPlayer.setLooping(playerConfig.isLooping);
        // native invoke events are accepted without further handling
        ijkMediaPlayer.setOnNativeInvokeListener((what, args) -> true);
        // Assigned only after every listener and option is set, so the field never points to a
        // half-configured player.
        mMediaPlayer = ijkMediaPlayer;
    }

    private void initMainThread() {
        mainThread = new Handler(Looper.getMainLooper());
    }

    @Override
    public IRenderView getRenderView(Context context) {
        return new QkTextureRenderView(context);
    }

    @Override
    public void preLoad(String url) {
    }

    @Override
    public void preLoad(String url, long headBytes) {
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public int getVideoWidth() {
        // Reads the player's current size rather than the cached fields, and returns 0 before
        // initPlayer.
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }


    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        try {
            // Recorded before parsing, so getDataSource returns the URL even if the player rejects
            // it.
            mDataSource = url;
            Uri uri = Uri.parse(url);
            mMediaPlayer.setDataSource(mAppContext, uri, headers);
        } catch (Exception e) {
            // Any failure, whether from parsing or from the player's state, reaches the listener
            // as error -99.
            mPlayerEventListener.onError(-99, "setDataSource error");
        }
    }

    @Override
    public void play(String url) {
        setDataSource(url, null);
        prepareAsync();
    }

    @Override
    public void play(String url, long headBytes) {
        // headBytes is not used, so this behaves exactly like play(url).
        setDataSource(url, null);
        prepareAsync();
    }

    @Override
    public void setDataSource(IMediaDataSource dataSource) {
        try {
            mMediaPlayer.setDataSource(dataSource);
        } catch (Exception e) {
            mPlayerEventListener.onError(-99, "setDataSource error");
        }
    }

    @Override
    public void pause() {
        try {
            // An IllegalStateException from pausing in the wrong state is only printed, not passed
            // to the listener.
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mPlayerEventListener.onError(-99, "prepareAsync err");
        }
    }

    @Override
    public void reset() {
        // reset returns the player to idle for a new source, but because the listener and Handler
        // are also cleared, events are not forwarded again until initPlayer runs.
        if (mMediaPlayer != null)
            mMediaPlayer.reset();
        videoWidth = 0;
        videoHeight = 0;
        mPlayerEventListener = null;
        if (mainThread != null) {
            // Drops callbacks already posted but not yet run, so none reach a later listener after
            // reset.
            mainThread.removeCallbacksAndMessages(null);
            mainThread = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            // The long position is narrowed to int; for example, 3000000000 ms becomes a negative
            // value.
            mMediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        videoWidth = 0;
        videoHeight = 0;
        mPlayerEventListener = null;
        if (mainThread != null) {
            mainThread.removeCallbacksAndMessages(null);
            mainThread = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mMediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        mMediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mMediaPlayer.setLooping(isLooping);
    }

    @Override
    public JSONObject getPlayerSDKReport() {
        // This player produces no SDK report and always returns null.
        return null;
    }

    private IMediaPlayer.OnErrorListener onErrorListener = (iMediaPlayer, what, extra) -> {
        // The listener is checked before posting and again inside the posted task, because reset
        // or release on the main thread may clear it in between.
        if (mPlayerEventListener != null && mainThread != null) {
            mainThread.post(() -> {
                if (mPlayerEventListener != null)
                    mPlayerEventListener.onError(what, "");
            });
        }
        // Returning true tells the player the error was handled.
        return true;
    };

    private IMediaPlayer.OnCompletionListener onCompletionListener = (iMediaPlayer, completeFlag) -> {
        if (mPlayerEventListener != null && mainThread != null) {
            mainThread.post(() -> {
                if (mPlayerEventListener != null)
                    mPlayerEventListener.onCompletion();
            });
        }
    };

    private IMediaPlayer.OnInfoListener onInfoListener = (iMediaPlayer, what, extra, extra2) -> {
        if (mPlayerEventListener != null && mainThread != null) {
            mainThread.post(() -> {
                if (mPlayerEventListener != null) {
                    switch (what) {
                        // first frame start is signalled by info code 10002
                        case 10002:
                            // In every case, the raw info code is forwarded first and then the
                            // more specific event.
                            mPlayerEventListener.onInfo(what, extra);
                            mPlayerEventListener.onFirstFrameStart();
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            mPlayerEventListener.onInfo(what, extra);
                            // The buffering start and end events always pass 0 as their argument.
                            mPlayerEventListener.onLoadStart(0);
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            mPlayerEventListener.onInfo(what, extra);
                            mPlayerEventListener.onLoadEnd(0);
                            break;
                        default:
                            mPlayerEventListener.onInfo(what, extra);
                    }
                }
            });
        }
        return true;
    };

    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // Written directly on the callback thread without posting; getBufferedPercentage reads
            // it.
            mBufferedPercent = percent;
        }
    };

    private IMediaPlayer.OnPreparedListener onPreparedListener = iMediaPlayer -> {
        LogUtils.d("@","OnPreparedListener->");
        if (mPlayerEventListener != null && mainThread != null) {
            mainThread.post(() -> {
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onPrepared();
                }
            });
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = (iMediaPlayer, w, h, extra, extra2) -> {
        // A size with a zero side is ignored, so the cache only ever holds real dimensions.
        if (w == 0 || h == 0) return;
        // For example, 1920x1080 followed by another 1920x1080 is forwarded once, while a later
        // 1280x720 is forwarded again.
        if (videoWidth != w || videoHeight != h) {
            videoWidth = w;
            videoHeight = h;
            LogUtils.d("@","OnVideoSizeChangedListener videoWidth->" + videoWidth + " videoHeight->" + videoHeight);
            // Unlike the other callbacks, this one is not posted to the main thread, so the
            // listener runs on whichever thread the player uses for size changes.
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };


}
