/*
 * Adapts the short-video feed's generic player interface to a PlayerAttachListManager.
 * initPlayerConfig builds that manager and a shared PlayerConfig, and the other methods forward to
 * the manager. A caller first calls initPlayerConfig, then attachMediaControl to get a controller,
 * then addMediaPlayerListener with that same controller object, and then preloads, switches URIs
 * and plays on a view. Each addMediaPlayerListener call adds two listeners: one forwards player
 * callbacks to RealMediaPlayerListener and the other collects report metrics.
 */
package com.norvarel.feed.video.compatibleApi.midu;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.compatibleApi.common.IPlayerManager;
import com.norvarel.feed.video.compatibleApi.common.RealMediaPlayerListener;
import com.norvarel.feed.video.compatibleApi.common.SimplePlayConfig;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.feed.video.detail.adapter.CommunityShortVideoBaseAdapter;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.open.qbase.videoplayer.PlayerAttachListManager;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.core.SimpleMediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;

public class MiduPlayerManager implements IPlayerManager {

    private static final String TAG = "MiduPlayerManager";

    /**
     * Created in initPlayerConfig; methods without a null check throw NullPointerException if they
     * are called before it.
     */
    private PlayerAttachListManager playerAttachListManager;
    /**
     * Built once and reused; playerConfig changes its aspectRatio in place before pushing it to
     * the manager.
     */
    private PlayerConfig playerConfig;

    @Override
    public void initPlayerConfig(Context context) {
        playerAttachListManager = new PlayerAttachListManager(context, "ShortVideoFeed");
        // Sets looping playback, aspect ratio 1, no audio focus requests, watch-time tracking on,
        // playing-state recording off, and debug mode following the feed configuration.
        playerConfig = new PlayerConfig.Builder()
                .setLooping()
                .setVersion(15)
                .setAspectRatio(1)
                .disableAudioFocus()
                .enableWatchTime()
                .setRecordPlayingStateEnable(false)
                .isDebug(FeedConfig.isDebug())
                .build();
        // Set on the built object rather than through the builder, so progress saving is off
        // whatever the builder's default is.
        playerConfig.savingProgress = false;
    }

    @Override
    public void playerConfig(SimplePlayConfig config) {
        // Only the aspect ratio comes from the simple config; every other setting keeps its value
        // from initPlayerConfig.
        playerConfig.aspectRatio = config.aspectRatio;
        playerAttachListManager.playerConfig(playerConfig);
    }

    @Override
    public Object attachMediaControl(ShortVideoFragment shortVideoFragment, CommunityShortVideoBaseAdapter adapter) {
        // The controller forwards taps and double taps to the fragment and draws its controls in
        // the adapter's control view. It is returned as Object through the interface, and
        // addMediaPlayerListener casts it back.
        final MiduShortVideoController shortVideoOpController = new MiduShortVideoController(shortVideoFragment);
        shortVideoOpController.setOnClickListener(shortVideoFragment);
        shortVideoOpController.setOnDoubleClickListener(shortVideoFragment);
        shortVideoOpController.setControlAttachView(adapter.getControlView());
        playerAttachListManager.attachMediaControl(shortVideoOpController);
        return shortVideoOpController;
    }

    @Override
    public void addMediaPlayerListener(CommunityShortVideoBaseAdapter adapter, ShortVideoItemModel currentModel, Object mediaControl, int position, int durationTimeReal, long startTime) {
        // mediaControl must be the object returned by attachMediaControl; any other type throws
        // ClassCastException here.
        final MiduShortVideoController shortVideoOpController = (MiduShortVideoController) mediaControl;
        // Each call creates a new forwarding listener bound to this item's adapter, model,
        // position, real duration and start time.
        final RealMediaPlayerListener realMediaPlayerListener = new RealMediaPlayerListener(adapter, currentModel, position, durationTimeReal, startTime);
        playerAttachListManager.addMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onFirstFrameStart() {
                // The double-tap guide is shown only when the forwarding listener returns true for
                // this first frame.
                if (realMediaPlayerListener.onFirstFrameStart()) {
                    shortVideoOpController.showDoubleClickGuide();
                }
            }

            @Override
            public void startPrepare(Uri uri) {
                realMediaPlayerListener.startPrepare(uri);
            }

            @Override
            public void updatePlayDuration(long position, long duration) {
                realMediaPlayerListener.updatePlayDuration(position, duration);
            }

            @Override
            public void onResumeStart() {
                realMediaPlayerListener.onResumeStart();
            }

            @Override
            public void onCompletion() {
                realMediaPlayerListener.onCompletion();
            }

            @Override
            public void onMediaPause() {
                realMediaPlayerListener.onMediaPause();
            }

            @Override
            public void onLoadStart(int type) {
                realMediaPlayerListener.onLoadStart(type);
            }

            @Override
            public void onLoadEnd(int type) {
                realMediaPlayerListener.onLoadEnd(type);
            }

            @Override
            public void onInterceptPlay() {
                // Only logged before the default handling; nothing is forwarded to
                // RealMediaPlayerListener.
                LogUtils.d(TAG, "onInterceptPlay");
                super.onInterceptPlay();
            }

            @Override
            public void onPerformDestroy(boolean destroyOrStop) {
                realMediaPlayerListener.onPerformDestroy(destroyOrStop);
            }

            @Override
            public void onBeforeInitPlayer() {
                LogUtils.d(TAG, "onBeforeInitPlayer");
                // Reads replay and hasError from the model when the callback fires, not when the
                // listener was added.
                FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_BEFORE_INIT_PLAYER, null, currentModel.replay,currentModel.hasError);
            }

            @Override
            public void onError(int what, String extra) {
                // The default handling runs before the error is forwarded.
                super.onError(what, extra);
                realMediaPlayerListener.onError(what,extra);
            }
        });

        // The manager itself is passed as the player control, so the report listener reads
        // duration and watch time through it.
        playerAttachListManager.addMediaPlayerListener(new MiduShortVideoReportListener(playerAttachListManager, currentModel));
    }

    @Override
    public void preLoad(String url, int currentItem, boolean isUp) {
        Uri uri = Uri.parse(url);
        if(isUp){
            playerAttachListManager.preLoadUp(uri);
        }else {
            playerAttachListManager.preLoadDown(uri);
        }
    }

    @Override
    public void changToNewUri(String url, int currentItem) {
        Uri uri = Uri.parse(url);
        playerAttachListManager.changToNewUri(uri);
    }

    @Override
    public void playOnView(ViewGroup currentPlayView) {
        playerAttachListManager.attachView(currentPlayView).go();
    }

    @Override
    public long getCurrentPosition() {
        return playerAttachListManager.getCurrentPosition();
    }

    @Override
    public void releaseBucketByPosition(int position) {

    }

    @Override
    public void start() {
        // start, onDestroy, onResume and onPause tolerate a missing manager, so they can run
        // before initPlayerConfig or without it.
        if (playerAttachListManager != null) {
            playerAttachListManager.start();
        }
    }

    @Override
    public boolean isPlaying() {
        return playerAttachListManager.isPlaying();
    }

    @Override
    public void pause() {
        playerAttachListManager.pause();
    }

    @Override
    public void destroy() {
        playerAttachListManager.destroy();
    }

    @Override
    public void releaseAllVideo() {
        playerAttachListManager.releaseAllVideo();
    }

    @Override
    public void onDestroy() {
        if (playerAttachListManager != null) {
            playerAttachListManager.onDestroy();
        }
    }

    @Override
    public boolean isPlayerView(View currentPlayView) {
        // Any QkVideoView or subclass counts; null yields false because instanceof is false for
        // null.
        return currentPlayView instanceof QkVideoView;
    }

    @Override
    public void onResume() {
        if (playerAttachListManager != null) {
            playerAttachListManager.onResume();
        }
    }

    @Override
    public void onPause() {
        if (playerAttachListManager != null) {
            playerAttachListManager.onPause();
        }
    }
}
