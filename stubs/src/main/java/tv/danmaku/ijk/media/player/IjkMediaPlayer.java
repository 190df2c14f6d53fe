// Stand-in for the ijk player fork (tv.danmaku.ijk, native, not served). It decodes nothing: a
// source plays as a clip of CLIP_MS on the clock. prepareAsync reports prepared and the first frame
// (info 10002); the position advances while playing; the end completes, or loops back to 0 without a completion.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final long CLIP_MS = 15000;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::onEnd;
    private OnPreparedListener prepared;
    private OnCompletionListener completion;
    private OnInfoListener info;
    private boolean hasSource, isPrepared, playing, looping;
    private long position, startedAt;

    public void setPlayerVersion(int version) {
    }

    public void setAudioStreamType(int type) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        prepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completion = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        info = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    /**
     * Listener is dropped, so errors are never reported, unlike the real player.
     */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        hasSource = true;
    }

    @Override
    public void setDataSource(IMediaDataSource source) {
        hasSource = true;
    }

    @Override
    public void prepareAsync() {
        if (!hasSource) {
            return;
        }
        handler.post(() -> {
            isPrepared = true;
            if (prepared != null) prepared.onPrepared(this);
            if (info != null) info.onInfo(this, 10002, 0, 0);
        });
    }

    @Override
    public void start() {
        if (!isPrepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, CLIP_MS - position);
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(end);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void reset() {
        pause();
        handler.removeCallbacksAndMessages(null);
        hasSource = isPrepared = false;
        position = 0;
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long to) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(to, CLIP_MS));
        if (wasPlaying) start();
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    @Override
    public long getDuration() {
        return isPrepared ? CLIP_MS : 0;
    }

    /**
     * Always 0 here, unlike the real player, which reports the decoded video size.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * Surface is ignored and nothing is drawn, unlike the real player.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private void onEnd() {
        playing = false;
        position = looping ? 0 : CLIP_MS;
        if (looping) {
            start();
        } else if (completion != null) {
            completion.onCompletion(this, 0);
        }
    }
}
