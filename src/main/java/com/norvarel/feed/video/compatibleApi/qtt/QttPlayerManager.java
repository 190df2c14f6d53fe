/*
 * Adapts the feed's player-neutral IPlayerManager calls to a PlayerAttachListManager, which does
 * the actual loading, preloading, attaching and playback. initPlayerConfig must run first, because
 * it creates the attach manager and a base PlayerConfig that playerConfig later patches with the
 * caller's aspect ratio. attachMediaControl builds a QttShortVideoController wired to a fragment
 * and adapter, and the object it returns is what addMediaPlayerListener expects back. Each
 * addMediaPlayerListener call registers two listeners for one item: a forwarder into a
 * RealMediaPlayerListener and a QttShortVideoReportListener that collects playback metrics. Most
 * other methods delegate directly; start, onDestroy, onResume and onPause first check that the
 * manager exists.
 */
package com.norvarel.feed.video.compatibleApi.qtt;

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
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.open.qbase.player.IPlayerSoService;
import com.norvarel.open.qbase.videoplayer.PlayerAttachListManager;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.core.SimpleMediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.platform.log.LogUtils;

public class QttPlayerManager implements IPlayerManager {
    private static final String TAG = "QttPlayerManager";
    private PlayerAttachListManager playerAttachListManager;

    private PlayerConfig playerConfig;

    private long duration;
    private long playTime;

    @Override
    public void initPlayerConfig(Context context) {
        // The attach manager is created only here, so every method below without a null check
        // throws a NullPointerException if it is called before this one.
        playerAttachListManager = new PlayerAttachListManager(context);

        // These are the base settings for every item. Only aspectRatio is overwritten later, in
        // playerConfig.
        playerConfig = new PlayerConfig.Builder()
                .setLooping()
                .setVersion(15)
                .setAspectRatio(1)
                .disableAudioFocus()
                .enableWatchTime()
                .setRecordPlayingStateEnable(false)
                .setExtInfo("ShortVideoFeed")
                .isDebug(FeedConfig.isDebug())
                .build();
    }

    @Override
    public void playerConfig(SimplePlayConfig config) {
        // Mutates the config object built in initPlayerConfig, then hands it back to the attach
        // manager. This requires initPlayerConfig to have run first.
        playerConfig.aspectRatio = config.aspectRatio;
        playerAttachListManager.playerConfig(playerConfig);
    }

    @Override
    public Object attachMediaControl(ShortVideoFragment fragment, CommunityShortVideoBaseAdapter adapter) {
        QttShortVideoController shortVideoOpController = new QttShortVideoController(fragment);
        // The fragment handles both single and double clicks, and the adapter supplies the view
        // that the controls attach to.
        shortVideoOpController.setOnClickListener(fragment);
        shortVideoOpController.setOnDoubleClickListener(fragment);
        shortVideoOpController.setControlAttachView(adapter.getControlView());
        playerAttachListManager.attachMediaControl(shortVideoOpController);
        // Returned as Object so callers stay player-neutral. Pass this same instance to
        // addMediaPlayerListener, which casts it back.
        return shortVideoOpController;
    }

    @Override
    public void addMediaPlayerListener(CommunityShortVideoBaseAdapter adapter, ShortVideoItemModel currentModel, Object controller, int position, int playPosition, long preLoadDelay) {
        // This cast throws a ClassCastException if the controller did not come from
        // attachMediaControl.
        QttShortVideoController shortVideoOpController = (QttShortVideoController) controller;
        RealMediaPlayerListener realMediaPlayerListener = new RealMediaPlayerListener(adapter, currentModel, position, playPosition, preLoadDelay);
        playerAttachListManager.addMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onFirstFrameStart() {
                // The double-click guide is shown only when the shared listener returns true for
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
            public void onLoadStart(int usedSDK) {
                realMediaPlayerListener.onLoadStart(usedSDK);
            }

            @Override
            public void onLoadEnd(int usedSDK) {
                realMediaPlayerListener.onLoadEnd(usedSDK);
            }

            @Override
            public void onInterceptPlay() {
                LogUtils.d(TAG, "onInterceptPlay");
                // Only logged and passed to the base class; RealMediaPlayerListener does not see
                // this callback.
                super.onInterceptPlay();
            }

            @Override
            public void onPerformDestroy(boolean realDestroy) {
                realMediaPlayerListener.onPerformDestroy(realDestroy);
            }

            @Override
            public void onBeforeInitPlayer() {
                LogUtils.d(TAG, "onBeforeInitPlayer");

                // Player native libraries are loaded before the player is initialised. The item's
                // replay and error flags are then reported with the before-init status.
                QKServiceManager.get(IPlayerSoService.class).loadPlayerAllSo();

                FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_BEFORE_INIT_PLAYER, null, currentModel.replay, currentModel.hasError);
            }

            @Override
            public void onError(int code, String msg) {
                // Base handling runs before the shared listener sees the error.
                super.onError(code, msg);
                realMediaPlayerListener.onError(code, msg);
            }
        });
        // The report listener is bound to this item, and it queries the attach manager itself as
        // its media control for duration and watch time.
        playerAttachListManager.addMediaPlayerListener(new QttShortVideoReportListener(playerAttachListManager, currentModel));
    }

    @Override
    public void preLoad(String url, int position, boolean valid) {
        playerAttachListManager.preLoad(Utils.convertRemoteUrl(url), position);
    }

    @Override
    public void changToNewUri(String url, int position) {
        playerAttachListManager.changToNewUri(Utils.convertRemoteUrl(url), position);
    }

    @Override
    public void playOnView(ViewGroup videoPlayContent) {
        // Attaches the player to the given container, then starts it by chaining go() on the
        // result of attachView.
        playerAttachListManager
                .attachView(videoPlayContent)
                .go();
    }

    @Override
    public long getCurrentPosition() {
        return playerAttachListManager.getCurrentPosition();
    }

    @Override
    public void start() {
        // The null check lets lifecycle calls arrive before initPlayerConfig without failing;
        // onDestroy, onResume and onPause do the same.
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
    public void releaseBucketByPosition(int position) {
        playerAttachListManager.releaseBucketByPosition(position);
    }

    @Override
    public void onDestroy() {
        if (playerAttachListManager != null) {
            playerAttachListManager.onDestroy();
        }
    }

    @Override
    public boolean isPlayerView(View view) {
        // Recognises the player by view type alone, so any QkVideoView counts.
        return view instanceof QkVideoView;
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
