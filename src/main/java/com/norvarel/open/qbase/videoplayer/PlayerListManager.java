/*
 * Drives playback through one QkVideoView that the caller supplies with setCurrentVideoView,
 * rather than through a pool. Each control, query and lifecycle method forwards to that view when
 * one is set; otherwise it does nothing or returns 0, false or null. Handing in a different view
 * destroys the previous one first. destroy clears the reference, so later calls are ignored until
 * a new view is set.
 */
package com.norvarel.open.qbase.videoplayer;

import android.net.Uri;

import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.IMediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerControl;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.player.AbstractPlayer;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 列表播放场景：只维护当前一个QkVideoView，切换时销毁旧的
 */
public class PlayerListManager implements IMediaPlayerControl {
    /**
     * Null until setCurrentVideoView is called and again after destroy; every method checks it
     * before forwarding.
     */
    private QkVideoView qkVideoView;

    @Override
    public void start() {
        if (qkVideoView != null) {
            qkVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (qkVideoView != null) {
            qkVideoView.pause();
        }
    }

    @Override
    public void stop() {
        if (qkVideoView != null) {
            qkVideoView.stop();
        }
    }

    @Override
    public void reset() {
        if (qkVideoView != null) {
            qkVideoView.reset();
        }
    }

    /**
     * Keeps the reference, unlike destroy, so later calls still reach this view.
     */
    @Override
    public void release() {
        if (qkVideoView != null) {
            qkVideoView.release();
        }
    }

    @Override
    public void destroy() {
        if (qkVideoView != null) {
            qkVideoView.destroy();
            // Clearing the field keeps later calls from reaching the destroyed view.
            qkVideoView = null;
        }
    }

    @Override
    public boolean isPlaying() {
        if (qkVideoView != null) {
            return qkVideoView.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        if (qkVideoView != null) {
            return qkVideoView.isPrepared();
        }
        return false;
    }

    @Override
    public Uri getPlayUri() {
        if (qkVideoView != null) {
            return qkVideoView.getPlayUri();
        }
        return null;
    }

    @Override
    public AbstractPlayer getMediaPlayer() {
        if (qkVideoView != null) {
            return qkVideoView.getMediaPlayer();
        }
        return null;
    }

    @Override
    public boolean isPlayComplete() {
        if (qkVideoView != null) {
            return qkVideoView.isPlayComplete();
        }
        return false;
    }

    @Override
    public long getDuration() {
        if (qkVideoView != null) {
            return qkVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (qkVideoView != null) {
            return qkVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getWatchTime() {
        if (qkVideoView != null) {
            return qkVideoView.getWatchTime();
        }
        return 0;
    }

    @Override
    public void seekTo(long position) {
        if (qkVideoView != null) {
            qkVideoView.seekTo(position);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (qkVideoView != null) {
            qkVideoView.setMute(isMute);
        }
    }

    /**
     * With no view set, the play request is dropped without error rather than kept for later.
     */
    @Override
    public void play(Uri uri, Long balance) {
        if (qkVideoView != null) {
            qkVideoView.play(uri, balance);
        }
    }

    @Override
    public int getProgress() {
        if (qkVideoView != null) {
            return qkVideoView.getProgress();
        }
        return 0;
    }

    @Override
    public void play(Uri uri, Long balance, boolean isDefaultSound) {
        if (qkVideoView != null) {
            qkVideoView.play(uri, balance, isDefaultSound);
        }
    }

    @Override
    public void play() {
        if (qkVideoView != null) {
            qkVideoView.play();
        }
    }

    @Override
    public void play(Uri uri) {
        if (qkVideoView != null) {
            qkVideoView.play(uri);
        }
    }

    /**
     * Preloads into the same view that plays; this class keeps no separate preload view.
     */
    @Override
    public void preLoad(Uri uri) {
        if (qkVideoView != null) {
            qkVideoView.preLoad(uri);
        }
    }

    @Override
    public int getBufferPercentage() {
        if (qkVideoView != null) {
            return qkVideoView.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        if (qkVideoView != null) {
            return qkVideoView.isFullScreen();
        }
        return false;
    }

    @Override
    public void toggleFullScreen() {
        if (qkVideoView != null) {
            qkVideoView.toggleFullScreen();
        }
    }

    @Override
    public void setLock(boolean isLock) {
        if (qkVideoView != null) {
            qkVideoView.setLock(isLock);
        }
    }

    @Override
    public boolean getLockState() {
        if (qkVideoView != null) {
            return qkVideoView.getLockState();
        }
        return false;
    }

    /**
     * Controller and listeners go to the current view only; after setCurrentVideoView switches
     * views, they must be attached again.
     */
    @Override
    public void attachMediaControl(BaseVideoController baseVideoController) {
        if (qkVideoView != null) {
            qkVideoView.attachMediaControl(baseVideoController);
        }
    }

    @Override
    public void detachMediaControl() {
        if (qkVideoView != null) {
            qkVideoView.detachMediaControl();
        }
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener iMediaPlayerListener) {
        if (qkVideoView != null) {
            qkVideoView.addMediaPlayerListener(iMediaPlayerListener);
        }
    }

    @Override
    public void addMediaPlayerListeners(List<IMediaPlayerListener> iMediaPlayerListeners) {
        if (qkVideoView != null) {
            qkVideoView.addMediaPlayerListeners(iMediaPlayerListeners);
        }
    }

    @Override
    public List<IMediaPlayerListener> getMediaPlayerListeners() {
        // Returns null rather than an empty list when no view is set, so callers must check for
        // it.
        if (qkVideoView != null) {
            return qkVideoView.getMediaPlayerListeners();
        }
        return null;
    }

    @Override
    public void setMediaIntercept(IMediaIntercept mediaIntercept) {
        if (qkVideoView != null) {
            qkVideoView.setMediaIntercept(mediaIntercept);
        }
    }

    @Override
    public void retry() {
        if (qkVideoView != null) {
            qkVideoView.retry();
        }
    }

    @Override
    public void replay() {
        if (qkVideoView != null) {
            qkVideoView.replay();
        }
    }

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        if (qkVideoView != null) {
            return qkVideoView.getDefinitionData();
        }
        return null;
    }

    @Override
    public void switchDefinition(String key) {
        if (qkVideoView != null) {
            qkVideoView.switchDefinition(key);
        }
    }

    public void onPause() {
        if (qkVideoView != null) {
            qkVideoView.onPause();
        }
    }

    public void onResume() {
        if (qkVideoView != null) {
            qkVideoView.onResume();
        }
    }

    /**
     * Forwards only; unlike destroy, onDestroy keeps the reference.
     */
    public void onDestroy() {
        if (qkVideoView != null) {
            qkVideoView.onDestroy();
        }
    }

    /**
     * Passing the view already held leaves it untouched. Passing a different one, null included,
     * destroys the old view first, and null then leaves none set. The parameter shadows the field,
     * so this.qkVideoView names the view being held.
     */
    public void setCurrentVideoView(QkVideoView qkVideoView) {
        // 与当前的不同时，先销毁当前的
        if (qkVideoView != this.qkVideoView) {
            destroy();
        }
        this.qkVideoView = qkVideoView;
    }

    public QkVideoView getCurrentVideoView() {
        // Null before any view is set and after destroy.
        return qkVideoView;
    }
}
