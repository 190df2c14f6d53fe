package com.norvarel.open.qbase.videoplayer.player;

import android.graphics.Color;

/**
 * How a QkVideoView plays: engine settings handed to the player, and the view's own behaviour
 * (aspect ratio, progress ticks, saved progress, audio focus, watch time). Built with {@link Builder};
 * callers may change the public fields afterwards.
 */
public class PlayerConfig {

    /** 0 fits the video in the view, 1 fills the view, 2 wraps the video's size. */
    public int aspectRatio;
    public int version;
    public boolean debug;
    public boolean enableP2p;
    public boolean isLooping;
    public String extInfo;
    public int maxCacheBufferDuration;
    /** Whether the position is saved on leaving and restored when the same url plays again. */
    public boolean savingProgress;
    /** Milliseconds between progress updates; Integer.MAX_VALUE turns them off. */
    public int scheduleInterval = 1000;
    public boolean mAutoRotate;
    public boolean calculateMatch;
    /** Whether onResume restarts only a video that was playing when paused. */
    public boolean recordPlayingState = true;
    public boolean enableWatchTime;
    public boolean disableAudioFocus;
    public boolean mutePlay;
    public boolean forceMatchParent;
    /**
     * Black unless changed; the Builder has no setter for it.
     */
    public int videoBackgroundColor = Color.BLACK;
    /** An engine to use instead of the default QkPlayer. */
    public AbstractPlayer mAbstractPlayer;

    public static class Builder {
        /**
         * build() hands back this very object, not a copy, so setters called after build() still
         * change it, and two builds share it.
         */
        private final PlayerConfig config = new PlayerConfig();

        /**
         * Only turns looping on; to turn it off, set isLooping directly.
         */
        public Builder setLooping() {
            config.isLooping = true;
            return this;
        }

        public Builder setVersion(int version) {
            config.version = version;
            return this;
        }

        public Builder setAspectRatio(int aspectRatio) {
            config.aspectRatio = aspectRatio;
            return this;
        }

        public Builder disableAudioFocus() {
            config.disableAudioFocus = true;
            return this;
        }

        public Builder enableWatchTime() {
            config.enableWatchTime = true;
            return this;
        }

        /**
         * recordPlayingState already defaults to true, so this matters only for passing false.
         */
        public Builder setRecordPlayingStateEnable(boolean enable) {
            config.recordPlayingState = enable;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            config.extInfo = extInfo;
            return this;
        }

        public Builder isDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
