/*
 * Video controller for one short-video fragment that forwards nearly every playback callback to a
 * RealShortVideoController, which does the actual UI work. In setMediaControl it also registers
 * itself as the player's media intercept, so play, pre-video and orientation decisions are asked
 * of it. Its own state decides two things: whether a first frame may keep playing (only while the
 * fragment is visible) and how to react to network changes (only while in the foreground). The
 * EventBus subscription follows window attachment, so network events arrive only while the view is
 * attached.
 */
package com.norvarel.feed.video.compatibleApi.qtt;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.compatibleApi.common.RealShortVideoController;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.IMediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerControl;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qukan.basic.NetWorkChangeEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QttShortVideoController extends BaseVideoController implements IMediaIntercept {
    private static final String TAG = "QttShortVideoController";
    /**
     * Held weakly so the controller does not keep the fragment reachable. A cleared reference
     * reads as not visible.
     */
    private WeakReference<ShortVideoFragment> viewRef;
    /**
     * Set true at construction and by onMediaOnResume, and false by onMediaOnPause. Network events
     * are ignored while it is false.
     */
    private boolean isForeground;
    /**
     * Set only once a first frame plays while the fragment is visible. It decides between start
     * and retry when the network comes back.
     */
    private boolean isPrepared;
    /**
     * Starts at -1 so the first handled network event always passes the repeat check; after that,
     * repeated states are skipped.
     */
    private int lastNetWorkState = -1;

    private RealShortVideoController realShortVideoOpController;

    /**
     * Private, so the controller can only be built from a fragment, with no XML attributes.
     */
    private QttShortVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QttShortVideoController(ShortVideoFragment fragment) {
        this(fragment.getHostActivity(), null);
        viewRef = new WeakReference<>(fragment);
        // The delegate receives this controller and builds its views immediately, and the
        // controller starts out in the foreground.
        realShortVideoOpController = new RealShortVideoController(getContext(), this);
        realShortVideoOpController.initView();
        isForeground = true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        realShortVideoOpController.setOnClickListener(onClickListener);
    }

    public void setOnDoubleClickListener(RealShortVideoController.OnDoubleClickListener onDoubleClickListener) {
        realShortVideoOpController.setOnDoubleClickListener(onDoubleClickListener);
    }

    public void showDoubleClickGuide() {
        realShortVideoOpController.showDoubleClickGuide();
    }

    @Override
    public void startPrepare(Uri uri) {
        realShortVideoOpController.startPrepare(uri);
    }

    private boolean isVisible() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get().isFragmentVisible();
        }
        return false;
    }

    @Override
    public void onFirstFrameStart() {
        // A first frame that arrives while the fragment is hidden is paused at once and leaves
        // isPrepared false, so a later network recovery retries instead of starting.
        if (!isVisible()) {
            LogUtils.d(TAG, "not visible ; stop video");
            videoControl.pause();
            return;
        }

        isPrepared = true;

        realShortVideoOpController.onFirstFrameStart(videoControl.getDuration());
    }

    @Override
    public void onLoadStart(int usedSDK) {
        realShortVideoOpController.onLoadStart(usedSDK);
    }

    @Override
    public void onLoadEnd(int usedSDK) {
        realShortVideoOpController.onLoadEnd(usedSDK, videoControl.getDuration());
    }

    @Override
    public void onResumeStart() {
        realShortVideoOpController.onResumeStart();
    }

    @Override
    public void updatePlayDuration(long position, long duration) {
        realShortVideoOpController.updatePlayDuration(position, duration);
    }


    @Override
    public void onCompletion() {
        super.onCompletion();
        realShortVideoOpController.onCompletion();
    }

    @Override
    public void onMediaOnPause() {
        isForeground = false;
        realShortVideoOpController.onMediaOnPause();
    }

    @Override
    public void onMediaPause() {
        super.onMediaPause();
    }

    @Override
    public void onMediaOnResume() {
        isForeground = true;
        realShortVideoOpController.onMediaOnResume();
    }

    @Override
    public boolean interceptPlay(Uri videoUri) {
        // The delegate makes the play decision, tagged with the same "qtt" string used for errors
        // and the unconnected state.
        return realShortVideoOpController.interceptPlay(videoUri, "qtt");
    }

    @Override
    public boolean interceptPreVideo(Uri videoUri) {
        return realShortVideoOpController.interceptPreVideo(videoUri);
    }

    @Override
    public boolean interceptOrientation(int orientation) {
        // Never intercepts orientation changes.
        return false;
    }

    @Override
    public void resetView() {
    }

    @Override
    public ViewGroup interceptControlAttachView() {
        return realShortVideoOpController.interceptControlAttachView();
    }

    public void setControlAttachView(ViewGroup controlAttachView) {
        realShortVideoOpController.setControlAttachView(controlAttachView);
    }

    @Override
    public void setMediaControl(IMediaPlayerControl videoControl) {
        super.setMediaControl(videoControl);
        // Registers this controller as the intercept of every media control it is given, so
        // interceptPlay and the related checks reach it.
        videoControl.setMediaIntercept(this);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        realShortVideoOpController.onError(code, msg, "qtt");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregistration in onDetachedFromWindow, so the subscription lasts only while
        // the view is in a window.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkChangeEvent event) {
        // Background events are dropped without updating lastNetWorkState, so the first foreground
        // event is compared with the last state seen in the foreground.
        if (!isForeground) {
            return;
        }
        if (event.getState() == lastNetWorkState) {
            return;
        }
        lastNetWorkState = event.getState();
        // State 2 marks the delegate as unconnected and pauses playback.
        if (lastNetWorkState == 2) {
            realShortVideoOpController.setIsUnConnectState("qtt");
            if (videoControl != null) {
                videoControl.pause();
            }
            return;
        }
        // States 1 and 3 both resume: start if a visible first frame has already played, otherwise
        // retry loading. Any other state only updates lastNetWorkState.
        if (lastNetWorkState == 1) {
            if (videoControl != null) {
                if (isPrepared) {
                    videoControl.start();
                } else {
                    videoControl.retry();
                }
            }
        } else if (lastNetWorkState == 3) {
            if (videoControl != null) {
                if (isPrepared) {
                    videoControl.start();
                } else {
                    videoControl.retry();
                }
            }
        }
    }
}
