package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

import com.norvarel.open.qbase.videoplayer.player.AbstractPlayer;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * What a controller and a list manager can ask of a player view: playback, its state and its listeners.
 */
public interface IMediaPlayerControl {

    /**
     * Controllers and list managers reach the player only through these calls, so every view
     * implementing this must provide each one.
     */
    void start();
    void pause();
    void stop();
    void reset();
    void release();
    void destroy();
    boolean isPlaying();
    boolean isPrepared();
    Uri getPlayUri();
    AbstractPlayer getMediaPlayer();
    boolean isPlayComplete();
    long getDuration();
    long getCurrentPosition();
    long getWatchTime();
    void seekTo(long position);
    void setMute(boolean isMute);
    void play(Uri uri, Long balance);
    int getProgress();
    void play(Uri uri, Long balance, boolean isDefaultSound);
    void play();
    void play(Uri uri);
    void preLoad(Uri uri);
    int getBufferPercentage();
    boolean isFullScreen();
    void toggleFullScreen();
    void setLock(boolean isLock);
    boolean getLockState();
    /**
     * attachMediaControl and detachMediaControl bracket the time a controller is hooked to this
     * view.
     */
    void attachMediaControl(BaseVideoController baseVideoController);
    void detachMediaControl();
    void addMediaPlayerListener(IMediaPlayerListener iMediaPlayerListener);
    void addMediaPlayerListeners(List<IMediaPlayerListener> iMediaPlayerListeners);
    List<IMediaPlayerListener> getMediaPlayerListeners();
    void setMediaIntercept(IMediaIntercept mediaIntercept);
    void retry();
    void replay();
    LinkedHashMap<String, String> getDefinitionData();
    void switchDefinition(String key);
}
