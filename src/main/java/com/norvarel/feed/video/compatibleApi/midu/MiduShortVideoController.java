/*
 * A video controller view that hands almost all UI and playback callbacks to a
 * RealShortVideoController and tags errors and play interceptions with "midu". It holds its
 * fragment weakly, pauses at the first frame when the fragment is not visible, and registers
 * itself as the media intercept whenever it is given a player control. While attached to a window
 * it listens on EventBus for network changes and pauses or resumes the inherited videoControl.
 * That handling uses isForeground, isPrepared and lastNetWorkState as shared state.
 */
package com.norvarel.feed.video.compatibleApi.midu;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.compatibleApi.common.RealShortVideoController;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qukan.basic.NetWorkChangeEvent;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.IMediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerControl;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiduShortVideoController extends BaseVideoController implements IMediaIntercept {

    private static final String TAG = "MiduShortVideoController";

    /**
     * Weak, so this view does not keep the fragment reachable; a cleared reference makes isVisible
     * return false.
     */
    private WeakReference<ShortVideoFragment> viewRef;
    private RealShortVideoController realShortVideoOpController;
    /**
     * Starts true and follows onMediaOnPause and onMediaOnResume; network events are ignored while
     * it is false.
     */
    private boolean isForeground;
    /**
     * Set once a first frame has been shown to a visible fragment; it decides between start and
     * retry when the network comes back.
     */
    private boolean isPrepared;
    /**
     * Starts at -1, so the first event with any other state is always handled.
     */
    private int lastNetWorkState = -1;


    private MiduShortVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiduShortVideoController(ShortVideoFragment shortVideoFragment){
        // The fragment's host activity serves as the view's context, and no XML attributes are
        // used.
        this(shortVideoFragment.getHostActivity(), null);
        viewRef = new WeakReference<>(shortVideoFragment);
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
    public void resetView() {

    }

    public void startPrepare(Uri uri) {
        realShortVideoOpController.startPrepare(uri);
    }

    private boolean isVisible() {
        if(viewRef != null && viewRef.get() != null) {
            return viewRef.get().isFragmentVisible();
        }
        return false;
    }

    @Override
    public void onFirstFrameStart() {
        // A first frame that arrives while the fragment is hidden is paused at once and does not
        // mark the controller prepared.
        if(!isVisible()){
            LogUtils.d(TAG, "not visible ; stop video");
            videoControl.pause();
        }else {
            isPrepared = true;
            realShortVideoOpController.onFirstFrameStart(videoControl.getDuration());
        }
    }

    @Override
    public void onLoadStart(int bufferedUseTime) {
        realShortVideoOpController.onLoadStart(bufferedUseTime);
    }

    @Override
    public void onLoadEnd(int bufferedUseTime) {
        realShortVideoOpController.onLoadEnd(bufferedUseTime, videoControl.getDuration());
    }

    @Override
    public void onResumeStart() {
        realShortVideoOpController.onResumeStart();
    }

    @Override
    public void updatePlayDuration(long stopPosition, long netSpeedBps) {
        realShortVideoOpController.updatePlayDuration(stopPosition, netSpeedBps);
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
    public boolean interceptPlay(Uri uri) {
        return realShortVideoOpController.interceptPlay(uri,"midu");
    }

    @Override
    public boolean interceptPreVideo(Uri uri) {
        return realShortVideoOpController.interceptPreVideo(uri);
    }

    @Override
    public boolean interceptOrientation(int orientation) {
        // Orientation changes are never intercepted.
        return false;
    }

    @Override
    public ViewGroup interceptControlAttachView() {
        return realShortVideoOpController.interceptControlAttachView();
    }

    @Override
    public void setControlAttachView(ViewGroup viewGroup) {
        realShortVideoOpController.setControlAttachView(viewGroup);
    }

    @Override
    public void setMediaControl(IMediaPlayerControl videoPlayerControl) {
        super.setMediaControl(videoPlayerControl);
        // Makes this controller the IMediaIntercept of each control it is given, which ties the
        // intercept methods above to that control.
        videoPlayerControl.setMediaIntercept(this);
    }

    @Override
    public void onError(int what, String extra) {
        super.onError(what, extra);
        realShortVideoOpController.onError(what, extra, "midu");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the register call in onAttachedToWindow, so network events arrive only while
        // the view is attached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkChangeEvent event) {
        // A background event is dropped without updating lastNetWorkState, so the same state is
        // still acted on when it arrives again after resume.
        if (!isForeground) {
            return;
        }
        // Repeats of an unchanged state are ignored; for example, two state-1 events in a row
        // trigger only one start or retry.
        if (event.getState() == lastNetWorkState) {
            return;
        }
        lastNetWorkState = event.getState();
        // State 2 marks the unconnected state and pauses. States 1 and 3 both resume, using start
        // if prepared and retry if no first frame was ever shown.
        if (event.getState() == 2) {
            realShortVideoOpController.setIsUnConnectState("midu");
            if (null != videoControl) {
                videoControl.pause();
            }
        } else if (event.getState() == 1) {
            if (null != videoControl) {
                if (isPrepared) {
                    videoControl.start();
                } else {
                    videoControl.retry();
                }
            }
        } else if (event.getState() == 3) {
            if (null != videoControl) {
                if (isPrepared) {
                    videoControl.start();
                } else {
                    videoControl.retry();
                }
            }
        }

    }
}
