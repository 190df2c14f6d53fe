// Stand-in for the video engine's player view (com.qukan.media.player, native, not served). It
// decodes nothing: every source plays as a clip of CLIP_MS on the main looper's clock. The first
// QkmStart after a preload reports prepared and render start; then the position advances while
// playing, and at the end the clip completes and, when looping, starts again from 0.
package com.qukan.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.qukan.media.player.utils.IQkmPlayer;

import org.json.JSONObject;

public class QkmPlayerView extends View {

    public static final long CLIP_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::onEnd;
    private final QkmPlayData playData = new QkmPlayData();
    private IQkmPlayer.OnInfoListener infoListener;
    private String source;
    private boolean loop, prepared, playing;
    private long position, startedAt;

    public QkmPlayerView(Context context) {
        super(context);
    }

    public QkmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Engine settings: nothing to set up in the stand-in.
    public void QkmSetVerion(int version) {
    }

    public void QkmSetLogLevel(int level) {
    }

    public void QkmEnableMediaCodec(boolean enable) {
    }

    public void QkmInitP2P(int enable) {
    }

    public void QkmSetExtraInfo(String info) {
    }

    public void QkmSetMaxBufferDuration(int duration) {
    }

    public void QkmInitPlayer() {
    }

    public void QkmSetVolume(float volume) {
    }

    public void QkmSetAspectRatio(IQkmPlayer.AspectRatio ratio) {
    }

    public void QkmSetLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
    }

    public void QkmPreload(String url, long headBytes) {
        QkmPreload(url, headBytes, 0);
    }

    public void QkmPreload(String url, long headBytes, long startPosition) {
        QkmReset();
        source = url;
        position = startPosition;
    }

    public void QkmStart() {
        if (source == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, CLIP_MS - position);
        if (!prepared) {
            prepared = true;
            handler.post(() -> {
                if (infoListener != null && playing) {
                    infoListener.onPrepared();
                    infoListener.onRenderStart();
                }
            });
        }
    }

    public void QkmPause() {
        position = QkmGetCurrentPos();
        playing = false;
        handler.removeCallbacks(end);
    }

    public void QkmReset() {
        QkmPause();
        source = null;
        prepared = false;
        position = 0;
    }

    public void QkmRelease() {
        QkmReset();
    }

    public boolean QkmIsPlaying() {
        return playing;
    }

    public void QkmSeekTo(long to) {
        boolean wasPlaying = playing;
        QkmPause();
        position = Math.max(0, Math.min(to, CLIP_MS));
        if (wasPlaying) {
            QkmStart();
        }
    }

    public long QkmGetCurrentPos() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public long QkmGetDuration() {
        return prepared ? CLIP_MS : 0;
    }

    /** The engine's report of the play; the stand-in keeps none. */
    public JSONObject QkmGetSdkReport() {
        return null;
    }

    public QkmPlayData getPlayDat() {
        return playData;
    }

    private void onEnd() {
        playing = false;
        position = loop ? 0 : CLIP_MS;
        if (loop) {
            QkmStart();
        }
        if (infoListener != null) {
            infoListener.onCompletion(loop, 0);
        }
    }
}
