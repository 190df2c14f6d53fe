package com.norvarel.open.qbase.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.IMediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerControl;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.ijk.IRenderView;
import com.norvarel.open.qbase.videoplayer.ijk.RawDataSourceProvider;
import com.norvarel.open.qbase.videoplayer.player.AbstractPlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.player.PlayerEventListener;
import com.norvarel.open.qbase.videoplayer.utils.ProgressUtil;
import com.norvarel.open.qbase.videoplayer.utils.QkPlayerThreadPool;
import com.norvarel.open.qbase.videoplayer.utils.VideoUrlUtils;
import com.norvarel.platform.log.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * <p>
 * 媒体播放核心类
 */

public class QkVideoView extends FrameLayout implements PlayerEventListener, IMediaPlayerControl, IRenderView.IRenderCallback {

    private final String TAG = "QkVideoView";
    /**
     * 不设置播放位置
     */
    public static final int NOT_SET_POSITION = -1;
    /**
     * Degree bands for OrientationEventListener readings, which run from 0 to 359. The listener
     * below treats 340–359 as top up, 260–280 as left up and 70–90 as right up. A reading between
     * these bands, such as 10 or 200, changes nothing.
     */
    public static final int ORIENTATION_RIGHT_START = 70;
    public static final int ORIENTATION_RIGHT_END = 90;
    public static final int ORIENTATION_TOP = 340;
    public static final int ORIENTATION_LEFT_START = 260;
    public static final int ORIENTATION_LEFT_END = 280;
    /**
     * Optional hook. Its interceptPlay, interceptPreVideo and interceptOrientation answers can
     * cancel playing, preloading and rotation. Its interceptControlAttachView can supply another
     * container for the controller.
     */
    private IMediaIntercept iMediaIntercept;
    /**
     * AudioManager
     */
    private AudioManager mAudioManager;
    /**
     * 音频焦点帮助类
     */
    private AudioFocusHelper mAudioFocusHelper;
    /**
     * 当前播放器静音
     */
    private boolean isMute;
    /**
     * 清晰度列表
     */
    private LinkedHashMap<String, String> mDefinitionMap;
    /**
     * 视频地址
     */
    private Uri mVideoUri;
    /**
     * Set by onFirstFrameStart, passed to onPerformDestroy in destroy() and then cleared, so
     * listeners learn whether any frame was shown.
     */
    private boolean havePlayed; //曾经播放过

    /**
     * Stored by onSurfaceCreated so that release() can release its SurfaceTexture.
     */
    private IRenderView.ISurfaceHolder mSurfaceHolder;

    /**
     * Set by onPrepared and cleared by release() and by play() when it builds a new player.
     * isPrepared() and isPlaying() also require mediaPlayer to be non-null.
     */
    private boolean isPrepared;

    /**
     * Read by onResume to choose between start() and pause(). onPause sets it to true unless
     * recordPlayingState asks for the real playing state.
     */
    private boolean isPlayingOnPause;

    /**
     * Last known position, in the same unit as mediaPlayer.getCurrentPosition(). Progress ticks
     * and onPause update it, onCompletion and reset() zero it, and play() and preLoad() use it as
     * the start position.
     */
    private long currentPosition;

    /**
     * 是否冻结执行播放方法
     */
    private boolean isFreeze;
    /**
     * 是否锁定全屏
     */
    private boolean isLockFullScreen;
    /**
     * 播放器容器类
     */
    private FrameLayout mPlayerContainer;
    /**
     * 自定义控制器
     */
    private BaseVideoController controlView;

    /**
     * 播放器监听集合
     */
    private ArrayList<IMediaPlayerListener> iMediaPlayerListeners = new ArrayList<>();

    /**
     * 播放器配置
     */
    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();

    /**
     * Render view of the current player. addDisplay inserts it at index 0 of mPlayerContainer, and
     * reset() removes it.
     */
    private IRenderView renderView;

    /**
     * Current player. It is null before the first play() or preLoad() and after release().
     */
    private AbstractPlayer mediaPlayer;
    /**
     * 播放器是否播放完成
     */
    private boolean isCompleted;
    /**
     * Created by play() when enableWatchTime is set. getWatchTime() returns 0 while it is null.
     */
    private WatchTimeListener watchTimeListener;
    /**
     * Posted by releaseOrientation one second after a rotation, so that the sensor listener can
     * act again.
     */
    private Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            isLockOrientation = false;
        }
    };
    /**
     * Set by onSurfaceDestroyed and cleared by onSurfaceCreated.
     */
    private boolean isSurfaceDestroy;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already
     * available here. The listener is enabled by onFirstFrameStart and onResume only when
     * mAutoRotate is set, and disabled by onPause and stop().
     */
    protected OrientationEventListener orientationEventListener = new OrientationEventListener(getContext()) {

        @Override
        public void onOrientationChanged(int orientation) {
            if (getContext() == null) {
                return;
            }
            // A user lock from setLock, or the one-second lock after any rotation, suppresses
            // sensor changes, so one turn of the device does not trigger repeated switches.
            if (isLockFullScreen || isLockOrientation) {
                return;
            }
            // The interceptor sees the raw degree value and takes over rotation handling by
            // returning true.
            if (iMediaIntercept != null && iMediaIntercept.interceptOrientation(orientation)) {
                return;
            }

            // 手机顶部朝上
            if (orientation >= ORIENTATION_TOP) {
                // Any reading of 340 or more counts as top up. ORIENTATION_UNKNOWN is -1 and
                // matches no branch. For example, 350 leads to portrait, 270 to landscape and 80
                // to reverse landscape.
                LogUtils.d(TAG, "屏幕顶部朝上");
                lockOrientationTransitory(); //暂时不响应自动旋转
                switchScreenOrientation(1);
            }
            // 手机左边朝上
            else if (orientation >= ORIENTATION_LEFT_START && orientation <= ORIENTATION_LEFT_END) {
                LogUtils.d(TAG, "屏幕左边朝上");
                lockOrientationTransitory(); //暂时不响应自动旋转
                switchScreenOrientation(2);
            }
            // 手机右边朝上
            else if (orientation >= ORIENTATION_RIGHT_START && orientation <= ORIENTATION_RIGHT_END) {
                LogUtils.d(TAG, "屏幕右边朝上");
                lockOrientationTransitory(); //暂时不响应自动旋转
                switchScreenOrientation(3);
            }

        }
    };
    /**
     * Handle of the repeating progress task. sendPlayPosition cancels the old handle before
     * scheduling a new one, so this view runs at most one task.
     */
    private ScheduledFuture future;
    /**
     * Records a pause() call made while not playing, for example before prepare finishes.
     * onPrepared honours it once. start(), reset(), replay() and retry() clear it.
     */
    private boolean isTryPause;

    /**
     * Every constructor runs initView, so the inner container exists before any play or
     * full-screen call.
     */
    public QkVideoView(Context context) {
        super(context);
        initView();
    }

    public QkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * release() sets this back to true; otherwise only setValid changes it.
     */
    private boolean isValid = true;

    /**
     * release() resets this to NOT_SET_POSITION, which equals this initial -1.
     */
    private int videoPositionAtList = -1;

    public int getVideoPositionAtList() {
        return videoPositionAtList;
    }

    public void setVideoPositionAtList(int videoPositionAtList) {
        this.videoPositionAtList = videoPositionAtList;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Video and controller live in this inner container rather than in the view itself.
        // Full-screen mode can then move them to the decor view and back while this view keeps its
        // place in the layout.
        mPlayerContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPlayerContainer, params);
    }

    /**
     * 设置视频url
     */
    public void setVideoUri(Uri uri) {
        mVideoUri = uri;
    }

    public void setAssertPath(String absolutePath) {
        mVideoUri = Uri.parse("common://assert?path=" + absolutePath);
    }

    public Uri getVideoUri() {
        return mVideoUri;
    }

    @Override
    public boolean onError(int p1, String p2) {
        // Reports every error to all listeners and always returns true to the player.
        LogUtils.e(TAG, "p1-->" + p1 + "  p2->" + p2);
        for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
            iMediaPlayerListener.onError(p1, p2);
        }
        return true;
    }

    @Override
    public void onCompletion() {
        LogUtils.d(TAG, "onCompletion--> " + (mVideoUri == null ? "" : mVideoUri.toString()));
        // With looping on, playback restarts, so the view is not marked complete and the screen
        // stays on.
        if (!playerConfig.isLooping) {
            isCompleted = true;
            setKeepScreenOn(false);
        }
        // Clearing the saved progress means the next play() at position 0 starts from the
        // beginning, not near the end.
        if (playerConfig.savingProgress && mVideoUri != null) {
            //清除之前保存的进度
            ProgressUtil.clearSavedProgressByUrl(mVideoUri.toString());
        }
        // Listeners hear about completion only while a player exists.
        if (iMediaPlayerListeners != null && mediaPlayer != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onCompletion();
            }
        }
        currentPosition = 0; //完成后当前播放位置立即失效
    }

    @Override
    public void onInfo(int what, int p2) {
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onInfo(what, p2);
            }
        }
    }

    /**
     * 设置视频地址
     *
     * @param url 视频地址
     */
    public void setVideoPath(String url) {
        mVideoUri = Uri.parse("common://remote?path=" + Uri.encode(url));
    }

    @Override
    public void onPrepared() {
        LogUtils.d(TAG, "onPrepared->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        isPrepared = true;
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onPrepared();
            }
        }
        if (isFreeze) {  //在onPause之后才准备完成
            // pause() acts only when isPlaying() is true. If the player does not report playing
            // yet, pause() records isTryPause instead.
            pause();
        } else if (isTryPause) {   //暂停方法在准备完成之前被调用
            pause();
            // Cleared after one attempt so that a later start() is not undone.
            isTryPause = false;
        }
    }

    /**
     * 定时更新播放进度
     */
    private void sendPlayPosition() {
        // Cancelling first keeps a single repeating task, since this runs again on every first
        // frame and every resume.
        cancelSendSchedule();
        // Integer.MAX_VALUE in scheduleInterval turns progress updates off.
        if (playerConfig.scheduleInterval == Integer.MAX_VALUE) {
            return;
        }
        // Runs on a shared scheduled executor every scheduleInterval milliseconds, starting at
        // once. The task only checks state there and posts the listener update to the UI thread.
        future = QkPlayerThreadPool.getInstance().getScheduleExecutor().scheduleAtFixedRate(
                () -> {
                    try {
                        // A tick is skipped while unprepared or paused, or while the player
                        // reports a duration or position of 0 or less.
                        if (mediaPlayer == null || !isPrepared || !isPlaying() || mediaPlayer.getDuration() <= 0 || mediaPlayer.getCurrentPosition() <= 0) {
                            return;
                        }
                        post(updatePositionRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                0,
                playerConfig.scheduleInterval,
                TimeUnit.MILLISECONDS);

    }

    private Runnable updatePositionRunnable = () -> {
        long duration = getDuration();
        // State is checked again on the UI thread, because release() or pause() may run between
        // the background check and this post.
        if (mediaPlayer == null || !isPrepared || !isPlaying() || duration <= 0) {
            return;
        }
        try {
            // Stored so that onPause, retry() and other callers have the latest position.
            currentPosition = mediaPlayer.getCurrentPosition();
            if (iMediaPlayerListeners != null) {
                for (IMediaPlayerListener mediaPlayerListener : iMediaPlayerListeners) {
                    mediaPlayerListener.updatePlayDuration(currentPosition, duration);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    };


    @Override
    public void onFirstFrameStart() {
        LogUtils.d(TAG, "onFirstFrameStart->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        havePlayed = true;
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onFirstFrameStart();
            }
        }
        // Audio focus, sensor rotation, screen-on and progress ticks all begin at the first
        // rendered frame, not at prepare.
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.requestFocus();
        }
        if (playerConfig.mAutoRotate) {
            // Clears any leftover lock so the first sensor reading after the frame can rotate.
            isLockOrientation = false;
            orientationEventListener.enable();
        }
        setKeepScreenOn(true);
        sendPlayPosition();
    }

    @Override
    public void onLoadStart(int loadType) {
        LogUtils.d(TAG, "onLoadStart->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onLoadStart(loadType);
            }
        }
    }

    @Override
    public long getWatchTime() {
        return watchTimeListener == null ? 0 : watchTimeListener.getUserWatchTime();
    }

    @Override
    public void onLoadEnd(int loadType) {
        LogUtils.d(TAG, "onLoadEnd->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onLoadEnd(loadType);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogUtils.d(TAG, "onVideoSizeChanged->" + (mVideoUri == null ? "" : mVideoUri.toString() + "width->" + width + " height->" + height));
        if (renderView != null) {
            renderView.setVideoSize(width, height);
            // With calculateMatch, a video whose width/height ratio is within 0.15 of the view's
            // ratio gets aspect ratio 1. For example, 1920x1080 (1.78) in a 1080x600 view (1.80)
            // differs by 0.02 and takes 1, while a 1080x1920 video (0.56) keeps
            // playerConfig.aspectRatio.
            if (playerConfig.calculateMatch) {
                // Float division, so a zero height gives infinity or NaN instead of an exception.
                // The comparison then fails and playerConfig.aspectRatio is used.
                float videoRate = width / (float) height;
                LogUtils.d(TAG, "videoRate->" + videoRate);
                float viewRate = getWidth() / (float) getHeight();
                if (Math.abs(viewRate - videoRate) < 0.15) {
                    renderView.setAspectRatio(1);
                } else {
                    renderView.setAspectRatio(playerConfig.aspectRatio);
                }
                LogUtils.d(TAG, "viewRate->" + viewRate);
            } else {
                renderView.setAspectRatio(playerConfig.aspectRatio);
            }
            // Relayout so the render view is measured with the new video size.
            requestLayout();
        }
    }


    @Override
    public void onSeekStart() {
        LogUtils.d(TAG, "onSeekStart->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onSeekStart();
            }
        }
    }

    @Override
    public void onSeekLoadComplete(boolean isSeekedLoading) {
        LogUtils.d(TAG, "onSeekLoadComplete->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onSeekLoadComplete(isSeekedLoading);
            }
        }
    }

    @Override
    public void onReplay(boolean toFullScreen) {
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onReplay(toFullScreen);
            }
        }
    }

    @Override
    public void onReportJsonData(JSONObject reportJson) {
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onReportJsonData(reportJson);
            }
        }
    }

    /**
     * 尝试开始播放视频
     */
    @Override
    public void start() {
        // An intercepted start notifies onInterceptPlay and leaves the player untouched.
        if (iMediaIntercept != null && mVideoUri != null && iMediaIntercept.interceptPlay(mVideoUri)) {   //拦截
            if (iMediaPlayerListeners != null) {
                for (IMediaPlayerListener mediaPlayerListener : iMediaPlayerListeners) {
                    mediaPlayerListener.onInterceptPlay();
                }
            }
            return;
        }
        // Clears any pending pause so that onPrepared will not pause right after an explicit
        // start.
        isTryPause = false;
        // Before prepare this does nothing; an unprepared player is started through play().
        if (isPrepared()) {
            LogUtils.d(TAG, "start-->" + (mVideoUri == null ? "" : mVideoUri.toString()));
            mediaPlayer.start();
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onResumeStart();
            }
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.requestFocus();
            }
            setKeepScreenOn(true);
        }
    }

    @Override
    public AbstractPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 尝试暂停播放
     */
    @Override
    public void pause() {
        // With no player, no prepare yet, or playback already paused, the request is stored in
        // isTryPause for onPrepared to apply.
        if (isPlaying()) {
            LogUtils.d(TAG, "pause-->" + (mVideoUri == null ? "" : mVideoUri.toString()));
            mediaPlayer.pause();
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onMediaPause();
            }
            if (mAudioFocusHelper != null) {
                // Abandoning focus resets the helper's currentFocus, so the next start() requests
                // focus again.
                mAudioFocusHelper.abandonFocus();
            }
            setKeepScreenOn(false);
        } else {
            isTryPause = true;
        }
    }

    /**
     * 旋转相关延时解锁，1s后恢复响应自动旋转
     */
    private void releaseOrientation() {
        // Removing the pending runnable first keeps the lock until one second after the last
        // rotation.
        removeCallbacks(lockRunnable);
        postDelayed(lockRunnable, 1000L);
    }

    /**
     * 1:竖屏 2:横屏 3:反向横屏 其他:横竖屏互换
     */
    private void switchScreenOrientation(int orientation) {
        // The casts below require the view's context to be an Activity; any other Context type
        // throws ClassCastException.
        if (getContext() == null) return;
        // 设置当前Activity朝向
        if (orientation == 1) {
            // Portrait is applied only when leaving full screen, so top-up readings in normal mode
            // do nothing.
            if (isFullScreen()) {
                LogUtils.d(TAG, "旋转屏幕1");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
            }
        } else if (orientation == 2) {
            // Skipped when landscape is already requested, so repeated sensor readings do not
            // rebuild the view tree each time.
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                LogUtils.d(TAG, "旋转屏幕2");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
            }
        } else if (orientation == 3) {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                LogUtils.d(TAG, "旋转屏幕3");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                setScreenFull(true);
            }
        } else {
            // Any other code toggles between portrait and landscape, based on the orientation
            // currently requested.
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
            } else {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
            }
        }
    }

    /**
     * 切换全屏的真实逻辑
     *
     * @param fullScreen
     */
    private void setScreenFull(boolean fullScreen) {
        if (fullScreen) {
            //删除parent
            ViewGroup parent = (ViewGroup) mPlayerContainer.getParent();
            // A view with a parent cannot be added elsewhere, so the container leaves its parent
            // first. It is then appended to the decor view: the index argument is MATCH_PARENT,
            // which equals -1, and addView treats -1 as the end of the child list.
            if (parent != null) {
                parent.removeView(mPlayerContainer);
            }
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(mPlayerContainer, ViewGroup.LayoutParams.MATCH_PARENT
                    , new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            //删除parent
            ViewGroup parent = (ViewGroup) mPlayerContainer.getParent();
            if (parent != null) {
                parent.removeView(mPlayerContainer);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Returns the container to this view, where initView placed it.
            this.addView(mPlayerContainer, params);
        }
        // Window flags follow the layout move. Listeners then receive onFullScreenChange with the
        // new state.
        setUiFlags((Activity) getContext(), fullScreen);
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onFullScreenChange(fullScreen);
            }
        }
    }

    public void backToLateParent() {
        // Expects the container to have a parent. When that parent is already this view, nothing
        // changes.
        ViewGroup parent = (ViewGroup) mPlayerContainer.getParent();
        if (parent != this) {
            parent.removeView(mPlayerContainer);
            // The MATCH_PARENT index is -1, so the container is appended as the last child.
            addView(mPlayerContainer, ViewGroup.LayoutParams.MATCH_PARENT
                    , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * 切换全屏 需要自定义全屏容器的情况
     */
    public void attachToOtherPanel(ViewGroup viewGroup) {
        // Moves the container into a group the caller supplies, instead of the decor view. The
        // container must have a parent, and orientation and window flags stay as they are.
        ViewGroup parent = (ViewGroup) mPlayerContainer.getParent();
        parent.removeView(mPlayerContainer);
        viewGroup.addView(mPlayerContainer, ViewGroup.LayoutParams.MATCH_PARENT
                , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Host lifecycle hook, paired with onResume. Listeners are told first.
     */
    public void onPause() {
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onMediaOnPause();
            }
        }
        if (isPrepared) {
            // With recordPlayingState the actual playing state is kept; otherwise onResume always
            // restarts playback.
            if (playerConfig.recordPlayingState) {
                //记录暂停时候的播放状态
                savePlayerState();
            } else {
                isPlayingOnPause = true;
            }
            // Read before pause() so that it reflects where playback stopped.
            currentPosition = mediaPlayer.getCurrentPosition();
            pause();
            if (playerConfig.mAutoRotate) {
                orientationEventListener.disable();
            }
        } else {
            LogUtils.d(TAG, "播放器没有prepare完成");
            // Not prepared yet: isFreeze makes onPrepared pause when prepare finishes, and makes
            // onResume call play() again.
            isFreeze = true;
        }
        // Ticks stop in every case; onResume schedules them again.
        cancelSendSchedule();
    }

    public void onResume() {
        LogUtils.d(TAG, "onResume  " + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onMediaOnResume();
            }
        }
        if (isFreeze) {
            isFreeze = false;
            if (isPrepared) {
                // Prepared while frozen: playback resumes directly.
                start();
                sendPlayPosition();
                if (playerConfig.mAutoRotate) {
                    orientationEventListener.enable();
                }
            } else {
                // Never prepared: play() plays mVideoUri again through play(Uri), which builds a
                // new player at position 0, or at the saved progress when savingProgress is set.
                play();
            }
        } else {
            if (isPrepared) {
                if (isPlayingOnPause) {
                    // When recordPlayingState is off, isPlayingOnPause was set to true, so this
                    // branch always runs.
                    start();
                } else {
                    pause();
                }
                sendPlayPosition();
                if (playerConfig.mAutoRotate) {
                    orientationEventListener.enable();
                }
            }
        }
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * 记录播放器暂停时 是否处于播放中
     */
    private void savePlayerState() {
        // Without a player, the previous value of isPlayingOnPause is kept.
        if (mediaPlayer != null) {
            isPlayingOnPause = mediaPlayer.isPlaying();
        }
    }

    @Override
    public void stop() {
        if (isPrepared()) {
            // Progress is saved only for an unfinished video, since onCompletion clears it. play()
            // reads it back when started at position 0.
            if (playerConfig.savingProgress && mVideoUri != null && !isCompleted) {
                ProgressUtil.saveProgress(mVideoUri.toString(), getCurrentPosition());
            }
            LogUtils.d(TAG, "stop-->" + (mVideoUri == null ? "" : mVideoUri.toString()));
            mediaPlayer.stop();
            setKeepScreenOn(false);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
        }
        //停止旋转
        if (playerConfig.mAutoRotate) {
            // Sensor rotation is turned off even when no player is prepared, and the short lock
            // and its pending release are dropped.
            orientationEventListener.disable();
            isLockOrientation = false;
            removeCallbacks(lockRunnable);
        }

    }

    public void setPlayerConfig(PlayerConfig config) {
        // A null config is ignored.
        if (config == null) return;
        playerConfig = config;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    /**
     * 暂时锁定当前屏幕方向，不响应封装的自动旋转逻辑
     */
    void lockOrientationTransitory() {
        // Used after sensor-driven rotations and by toggleFullScreen. The lock lifts one second
        // later.
        isLockOrientation = true;
        releaseOrientation();
    }

    /**
     * 是否锁定旋转方向
     */
    private boolean isLockOrientation;

    /**
     * 重置播放器
     */
    @Override
    public void reset() {
        // Order: stop ticks, stop playback (saving progress), then reset the player and detach its
        // render view. addDisplay adds the view again on the next play.
        cancelSendSchedule();
        stop();
        isTryPause = false;
        currentPosition = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (renderView != null && renderView.getView() != null) {
            mPlayerContainer.removeView(renderView.getView());
        }
    }

    @Override
    public void destroy() {
        // The SDK report is read before release(), which sets mediaPlayer to null.
        JSONObject reportJson = mediaPlayer == null ? null : mediaPlayer.getPlayerSDKReport();
        // release() calls reset(), so all of reset and release happens before listeners receive
        // the final callbacks.
        release();
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onReportJsonData(reportJson);
                iMediaPlayerListener.onPerformDestroy(havePlayed);
            }
        }
        // Listeners are replaced with a fresh list after they are notified, and the controller is
        // detached, so a destroyed view keeps no callbacks.
        havePlayed = false;
        resetAllMediaPlayerListener();
        detachMediaControl();
        isCompleted = false;
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        LogUtils.d(TAG, "release api called");
        reset();
        if (mediaPlayer != null) {
            LogUtils.d(TAG, "start release->" + VideoUrlUtils.convertUrlToPath(mVideoUri));
            mediaPlayer.release();
            LogUtils.d(TAG, "release over->" + VideoUrlUtils.convertUrlToPath(mVideoUri));
        }
        // The surface texture stored by onSurfaceCreated is released along with the player.
        if (mSurfaceHolder != null && mSurfaceHolder.getSurfaceTexture() != null) {
            mSurfaceHolder.getSurfaceTexture().release();
        }
        // Clearing mVideoUri here is why replay(), retry() and switchDefinition() copy the URI and
        // position before calling release(). Listeners and the controller survive release(); only
        // destroy() clears them.
        mediaPlayer = null;
        isPrepared = false;
        isFreeze = false;
        mVideoUri = null;
        isValid = true;
        videoPositionAtList = NOT_SET_POSITION;
    }

    @Override
    public boolean isPrepared() {
        return mediaPlayer != null && isPrepared;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    private void cancelSendSchedule() {
        // cancel(true) interrupts a running tick. removeCallbacks drops an update already posted
        // to the UI thread.
        if (future != null) {
            future.cancel(true);
            future = null;
        }
        removeCallbacks(updatePositionRunnable);
    }

    @Override
    public boolean isPlayComplete() {
        return isCompleted;
    }

    @Override
    public long getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0L;
    }

    @Override
    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public int getProgress() {
        // Percent of the duration as an int. For example, position 30000 of duration 120000 gives
        // 30000*100/120000 = 25. The product is a long, and a duration of 0 returns 0 instead of
        // dividing.
        return isPrepared() && getDuration() > 0 ? (int) (getCurrentPosition() * 100 / getDuration()) : 0;
    }

    @Override
    public void seekTo(long progress) {
        LogUtils.d(TAG, "seekTo-->" + progress);
        // Seeks are dropped silently until prepare finishes.
        if (isPrepared()) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        // Without a player the call does nothing, and isMute is not recorded either. initPlayer
        // applies mutePlay after creating the player.
        if (mediaPlayer != null) {
            this.isMute = isMute;
            float mute = isMute ? 0.0f : 1.0f;
            this.mediaPlayer.setVolume(mute, mute);
        }
    }

    @Override
    public void play(Uri uri, Long position, boolean needExcludeCurrent) {
        if (getContext() == null || uri == null) {
            return;
        }
        LogUtils.d(TAG, "play-->" + VideoUrlUtils.convertUrlToPath(uri));
        // The URI is set before the intercept check, so the interceptor and getPlayUri() see the
        // requested URI.
        setVideoUri(uri);
        if (iMediaIntercept != null && mVideoUri != null && iMediaIntercept.interceptPlay(mVideoUri)) {   //拦截
            if (iMediaPlayerListeners != null) {
                for (IMediaPlayerListener mediaPlayerListener : iMediaPlayerListeners) {
                    mediaPlayerListener.onInterceptPlay();
                }
            }
            return;
        }

        // The existing player is reused only when needExcludeCurrent is false and its data source
        // equals the path of uri; this is how a preLoad() turns into playback. play(uri, position)
        // passes true, so it always builds a fresh player.
        if (mediaPlayer == null || needExcludeCurrent || !TextUtils.equals(VideoUrlUtils.convertUrlToPath(uri), mediaPlayer.getDataSource())) {
            if (!needExcludeCurrent) {
                LogUtils.d(TAG, "maybe: has preload, but can not use!" + (mediaPlayer == null ?
                        "mediaPlayer=null" : "want to play:" + VideoUrlUtils.convertUrlToPath(uri) + ";but mediaPlayer.getDataSource=" + mediaPlayer.getDataSource()));
            }
            // initPlayer() releases an existing player, and release() nulls mVideoUri, so the URI
            // is set again and the prepared flag is cleared.
            initPlayer();
            setVideoUri(uri);
            isPrepared = false;
        }
        addDisplay();
        isFreeze = false;
        isCompleted = false;
        // A position of 0 may be replaced by saved progress below; any other value is used as
        // given.
        currentPosition = position;
        //开始位置为0时,尝试读取之前保存的进度
        if (currentPosition == 0 && playerConfig.savingProgress) {
            //尝试读取之前的播放记录
            long savedProgress = ProgressUtil.getSavedProgress(uri.toString());
            if (savedProgress > 0) {
                currentPosition = savedProgress;
            }
        }
        // The attached controller is added again as a listener, because destroy() replaces the
        // listener list.
        if (controlView != null && iMediaPlayerListeners != null && !iMediaPlayerListeners.contains(controlView)) {
            iMediaPlayerListeners.add(controlView);
        }
        // When no controller is attached, the first BaseVideoController found among the listeners
        // is attached.
        if (controlView == null && iMediaPlayerListeners != null && iMediaPlayerListeners.size() > 0) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                if (iMediaPlayerListener instanceof BaseVideoController) {
                    attachMediaControl((BaseVideoController) iMediaPlayerListener);
                    break;
                }
            }
        }
        // A new WatchTimeListener is built on each play. Index 0 lets it receive every callback
        // before the other listeners.
        if (playerConfig.enableWatchTime) {
            watchTimeListener = new WatchTimeListener(this);
            if (iMediaPlayerListeners == null) {
                iMediaPlayerListeners = new ArrayList<>();
            }
            //放在最前面
            if (!iMediaPlayerListeners.contains(watchTimeListener)) {
                iMediaPlayerListeners.add(0, watchTimeListener);
            }
        }
        try {
            if (TextUtils.equals(uri.getScheme(), "common")) {
                String host = uri.getHost();
                if (TextUtils.equals("remote", host)) {
                    String videoPath = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(videoPath)) {
                        if (iMediaPlayerListeners != null) {
                            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                                iMediaPlayerListener.startPrepare(uri);
                            }
                        }
                        // A player kept from preLoad() that is already prepared is simply started.
                        // Otherwise play(path, position) gives the start position to the player.
                        if (isPrepared()) {
                            LogUtils.d(TAG, "isPrepared = true  play videoPath->" + videoPath + " start position->" + currentPosition);
                            mediaPlayer.start();
                        } else {
                            LogUtils.d(TAG, "isPrepared = false  play videoPath->" + videoPath + " start position->" + currentPosition);
                            mediaPlayer.play(videoPath, currentPosition);
                        }
                    }
                } else if (TextUtils.equals("assert", host)) {
                    String videoPath = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(videoPath)) {
                        // The asset is opened as a file descriptor and wrapped in
                        // RawDataSourceProvider. Like the local route, this one prepares
                        // asynchronously and does not pass currentPosition to the player.
                        AssetFileDescriptor assetFileDescriptor = getContext().getAssets().openFd(videoPath);
                        RawDataSourceProvider dataSourceProvider = new RawDataSourceProvider(assetFileDescriptor);
                        mediaPlayer.setDataSource(dataSourceProvider);
                        if (iMediaPlayerListeners != null) {
                            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                                iMediaPlayerListener.startPrepare(uri);
                            }
                        }
                        mediaPlayer.prepareAsync();
                    }
                } else if (TextUtils.equals(host, "local")) {
                    String videoPath = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(videoPath)) {
                        mediaPlayer.setDataSource(videoPath, null);
                        if (iMediaPlayerListeners != null) {
                            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                                iMediaPlayerListener.startPrepare(uri);
                            }
                        }
                        mediaPlayer.prepareAsync();
                    }

                }
            } else {
                // Any other scheme is reported to listeners as error -99.
                if (iMediaPlayerListeners != null && mediaPlayer != null) {
                    for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                        iMediaPlayerListener.onError(-99, "不支持的播放URI");
                    }
                }
            }
        } catch (Exception e) {
            // Failures such as a missing asset (an IOException from openFd) are reported with the
            // same code -99 and the exception message.
            LogUtils.e(TAG, e.getMessage());
            if (iMediaPlayerListeners != null && mediaPlayer != null) {
                for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                    iMediaPlayerListener.onError(-99, e.getMessage());
                }
            }
        }
    }

    @Override
    public void play(Uri uri, Long position) {
        play(uri, position, true);
    }

    /**
     * 在调用这个方法之前需要设置url
     */
    @Override
    public void play() {
        // Does nothing when no URI is set.
        if (this.mVideoUri != null) {
            play(mVideoUri);
        }
    }


    @Override
    public void play(Uri uri) {
        play(uri, 0L);
    }

    /**
     * 预加载
     */
    @Override
    public void preLoad(Uri uri) {
        if (uri == null) {
            return;
        }
        if (iMediaIntercept != null && iMediaIntercept.interceptPreVideo(uri)) {
            return;
        }
        LogUtils.d(TAG, "preLoad--> " + VideoUrlUtils.convertUrlToPath(uri));
        // A new player is built only when none exists or its data source differs, so repeated
        // preloads of one URI reuse a single player.
        if (mediaPlayer == null || !TextUtils.equals(VideoUrlUtils.convertUrlToPath(uri), mediaPlayer.getDataSource())) {
            isPrepared = false;
            initPlayer();
        }
        // Set after initPlayer, whose release() would otherwise clear it.
        setVideoUri(uri);
        if (mediaPlayer != null) {
            // Without saved progress, the preload uses whatever currentPosition holds at this
            // point.
            if (playerConfig.savingProgress) {
                long savedProgress = ProgressUtil.getSavedProgress(uri.toString());
                if (savedProgress > 0) {
                    currentPosition = savedProgress;
                }
            }
            mediaPlayer.preLoad(VideoUrlUtils.convertUrlToPath(uri), currentPosition);
        }
    }

    private void onBeforeInitPlayer() {
        // Listeners are notified after the player object exists but before it is initialised and
        // bound to this view.
        if (iMediaPlayerListeners != null) {
            for (IMediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onBeforeInitPlayer();
            }
        }
    }

    /**
     * 初始化播放器
     */
    void initPlayer() {
        LogUtils.d(TAG, "initPlayer--> mVideoUri=" + (mVideoUri == null ? "null" : VideoUrlUtils.convertUrlToPath(mVideoUri)));
        // release() also resets mVideoUri, isPrepared and position state, so callers set them
        // again afterwards.
        if (mediaPlayer != null) {
            release();
            mediaPlayer = creatPlayer();
        } else {
            mediaPlayer = creatPlayer();
        }
        onBeforeInitPlayer();
        mediaPlayer.initPlayer(getContext(), playerConfig);
        mediaPlayer.bindVideoView(this);
        // The helper is created only when audio focus is enabled. Otherwise start and pause skip
        // focus handling, unless a helper was created earlier.
        if (!playerConfig.disableAudioFocus) {
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioFocusHelper = new AudioFocusHelper();
        }
        if (playerConfig.mutePlay) {
            setMute(true);
        }
    }

    /**
     * 添加播放设备
     */
    private void addDisplay() {
        // Asks the current player for its render view, so mediaPlayer must already exist.
        renderView = mediaPlayer.getRenderView(getContext());
        if (renderView != null) {
            renderView.setAspectRatio(playerConfig.aspectRatio);
            renderView.addRenderCallback(this);
            FrameLayout.LayoutParams params;
            if (playerConfig.forceMatchParent) {
                params = new FrameLayout.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new FrameLayout.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Centred, so a WRAP_CONTENT render view sits in the middle of the container with the
            // background colour around it.
            params.gravity = Gravity.CENTER;
            // addView throws if the child still has a parent, so the render view is detached from
            // any previous parent first.
            ViewGroup renderParent = (ViewGroup) renderView.getView().getParent();
            if (renderParent != null) {
                renderParent.removeView(renderView.getView());
            }
            mPlayerContainer.setBackgroundColor(playerConfig.videoBackgroundColor);
            // Index 0 keeps the video beneath the controller, which attachMediaControl adds later
            // on top.
            mPlayerContainer.addView(renderView.getView(), 0, params);
        }
    }

    /**
     * 创建一个播放器
     */
    private AbstractPlayer creatPlayer() {
        // A player supplied in the config is returned every time, so the same instance is released
        // and initialised again on each initPlayer.
        if (playerConfig.mAbstractPlayer != null) {
            return playerConfig.mAbstractPlayer;
        }
        return new QkPlayer();
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return mediaPlayer.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        if (getContext() == null) return false;
        // Full screen is judged from the Activity's requested orientation, not from where the
        // container is attached, so attachToOtherPanel does not change this result.
        return ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    @Override
    public void toggleFullScreen() {
        if (playerConfig.mAutoRotate) {
            // Locking first keeps the sensor listener from undoing a manual toggle at once.
            lockOrientationTransitory();
        }
        if (isFullScreen()) {
            switchScreenOrientation(1);
        } else {
            switchScreenOrientation(2);
        }
    }

    @Override
    public void setLock(boolean isLock) {
        // While locked, sensor readings are ignored; toggleFullScreen still works.
        isLockFullScreen = isLock;
    }

    @Override
    public boolean getLockState() {
        return isLockFullScreen;
    }

    @Override
    public void attachMediaControl(BaseVideoController controlView) {
        // Only one controller is attached at a time. The previous one is reset and removed from
        // its parent first.
        detachMediaControl();
        this.controlView = controlView;
        addMediaPlayerListener(controlView);
        this.controlView.setMediaControl(this);
        // An interceptor can host the controller in another container; otherwise the controller
        // covers the video inside mPlayerContainer.
        if (iMediaIntercept != null && iMediaIntercept.interceptControlAttachView() != null) {
            iMediaIntercept.interceptControlAttachView().addView(this.controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mPlayerContainer.addView(this.controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void detachMediaControl() {
        if (controlView != null) {
            // A detached controller stays in the listener list until destroy() replaces that list.
            controlView.resetView();
            final ViewGroup parent = (ViewGroup) controlView.getParent();
            if (parent != null) {
                parent.removeView(controlView);
            }
            controlView = null;
        }
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener listener) {
        if (iMediaPlayerListeners == null) {
            iMediaPlayerListeners = new ArrayList<>();
        }

        // Duplicate registrations are ignored, as judged by contains().
        if (!iMediaPlayerListeners.contains(listener)) {
            iMediaPlayerListeners.add(listener);
        }
    }

    @Override
    public void setMediaIntercept(IMediaIntercept iMediaIntercept) {
        this.iMediaIntercept = iMediaIntercept;
    }

    /**
     * 重放
     */
    @Override
    public void replay() {
        isTryPause = false;
        //保存当前播放Url
        Uri url = mVideoUri;
        // Releasing before play() forces a new player. The position is then zeroed, so play(url)
        // starts from the beginning, or from saved progress if any exists.
        release();
        currentPosition = 0;
        play(url);
    }

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return mDefinitionMap;
    }

    public void setDefinitionData(LinkedHashMap<String, String> data) {
        mDefinitionMap = data;
    }

    /**
     * 切换清晰度
     */
    @Override
    public void switchDefinition(String definition) {
        // Looks the definition up as a key. Nothing happens when the map is unset, the key is
        // absent, its URL is empty, or the URL matches the one now playing.
        if (mDefinitionMap != null) {
            for (String key : mDefinitionMap.keySet()) {
                if (TextUtils.equals(definition, key)) {
                    String videoUrl = mDefinitionMap.get(key);
                    if (TextUtils.equals(videoUrl, VideoUrlUtils.convertUrlToPath(mVideoUri)) || TextUtils.isEmpty(videoUrl)) {
                        return;
                    }
                    Uri convertUri = VideoUrlUtils.convertRemoteUrl(videoUrl);
                    // The position is captured before release(), which zeroes currentPosition, so
                    // the new URL resumes at the same point. Without a player it starts at 0.
                    long currentPosition = 0;
                    if (mediaPlayer != null) {
                        currentPosition = getCurrentPosition();
                        pause();
                        release();
                    }
                    play(convertUri, currentPosition);
                    return;
                }
            }
        }
    }

    /**
     * 重试
     */
    @Override
    public void retry() {
        // Clears a pending pause so that the new prepare is not paused.
        isTryPause = false;
        Uri uri = mVideoUri;
        long position = currentPosition;
        // Same order as replay(): the uri and the last recorded currentPosition are saved before
        // release() clears them, and playback resumes at that position.
        release();
        play(uri, position);
    }

    @Override
    public void addMediaPlayerListeners(List<IMediaPlayerListener> list) {
        if (iMediaPlayerListeners == null) {
            iMediaPlayerListeners = new ArrayList<>();
        }
        // Unlike addMediaPlayerListener, entries are appended without a duplicate check.
        iMediaPlayerListeners.addAll(list);
    }

    @Override
    public ArrayList<IMediaPlayerListener> getMediaPlayerListeners() {
        if (iMediaPlayerListeners == null) {
            return new ArrayList<>();
        }
        // Returns the live list, so changes the caller makes affect dispatch.
        return iMediaPlayerListeners;
    }

    void resetAllMediaPlayerListener() {
        if (iMediaPlayerListeners != null) {
            iMediaPlayerListeners = new ArrayList<>();
        }
    }

    @Override
    public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
        LogUtils.d(TAG, "surfaceCreated  ");
        isSurfaceDestroy = false;
        // The holder is kept only for release(). Surfaces reach the player through
        // bindSurfaceToMediaPlayer.
        mSurfaceHolder = holder;
    }

    @Override
    public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
        LogUtils.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public Uri getPlayUri() {
        return mVideoUri;
    }

    /**
     * 只是小部分的释放 比如surface
     */
    private void releaseWithoutStop() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
        LogUtils.d(TAG, "onSurfaceDestroyed");
        isSurfaceDestroy = true;
    }

    @Override
    public void bindSurfaceToMediaPlayer(IRenderView.ISurfaceHolder holder) {
        // Without a SurfaceTexture or a player there is nothing to bind, and the call returns.
        boolean validHolder = holder.getSurfaceTexture() != null;
        if (mediaPlayer == null | !validHolder) {
            return;
        }
        // A new Surface wraps the holder's texture on each call.
        mediaPlayer.setSurface(new Surface(holder.getSurfaceTexture()));
    }

    void setUiFlags(Activity context, Boolean fullscreen) {
        Window window = context.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (fullscreen) {
            // FLAG_FULLSCREEN is set or cleared bitwise, so other window flags are kept.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(params);
        // On Lollipop and later the system UI flags are also set: immersive flags in full screen,
        // otherwise stable full-screen layout with the bars shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = context.getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(fullscreen ? getFullscreenUiFlags() :
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Its only caller sits inside the Lollipop check in setUiFlags, so the Jelly Bean branch is
     * the one returned there. IMMERSIVE_STICKY lets bars that are swiped into view hide again.
     */
    private int getFullscreenUiFlags() {
        //noinspection deprecation
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    /**
     * 音频焦点帮助类
     */
    public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

        /**
         * 当前焦点
         */
        private int currentFocus;

        /**
         * Requests AUDIOFOCUS_GAIN on STREAM_MUSIC. Returns false when there is no AudioManager or
         * the request is not granted.
         */
        @SuppressWarnings("all")
        public final boolean requestFocus() {
            // Focus is requested again only after it has been lost or abandoned; abandonFocus()
            // clears currentFocus.
            if (currentFocus == AudioManager.AUDIOFOCUS_GAIN) {
                return true;
            }
            if (mAudioManager == null) return false;
            LogUtils.d(TAG, "requestFocus-->");
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
                currentFocus = AudioManager.AUDIOFOCUS_GAIN;
                return true;
            }
            return false;
        }

        @SuppressWarnings("all")
        public final boolean abandonFocus() {
            // Returns false without an AudioManager. currentFocus is reset before the call, so the
            // next requestFocus() asks again.
            if (mAudioManager == null) return false;
            LogUtils.d(TAG, "abandonFocus-->");
            currentFocus = 0;
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Repeated reports of the same change are ignored.
            if (this.currentFocus == focusChange) return;
            this.currentFocus = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    // On regaining focus the volume is restored to full.
                    float volumn = 1.0f;
                    // The volume is left alone when muted or not playing, so a mute set by setMute
                    // is kept.
                    if (mediaPlayer != null && isPlaying() && !isMute) {
                        mediaPlayer.setVolume(volumn, volumn);
                    }
                    break;
                // 失去焦点
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtils.d(TAG, "焦点丢失-->");
                    // pause() also abandons focus, which resets currentFocus to 0.
                    if (isPlaying()) {
                        pause();
                    }
                    break;
                //短暂失去焦点 可降低音量
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying() && !isMute) {
                        // Ducking drops the volume to 0.1; a later gain restores 1.0.
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;
            }
        }
    }
}
