/*
 * Abstract view that sits over a video and receives every player event through
 * IMediaPlayerListener, with each callback given an empty body so a subclass overrides only the
 * events it needs. The player control object arrives through setMediaControl and is kept in a
 * public field; resetView is the only method a subclass must write.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * 视频播放控制器抽象类
 *
 */

public abstract class BaseVideoController extends FrameLayout  implements IMediaPlayerListener {

    /**
     * Stays null until setMediaControl runs, so subclass code that reads it earlier gets a null
     * reference.
     */
    public IMediaPlayerControl videoControl;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view group whose touches this controller handles; by default it keeps to its own view.
     */
    public void setControlAttachView(ViewGroup viewGroup) {
    }

    /**
     * Overwrites any earlier control without a check; passing null clears it.
     */
    public void setMediaControl(IMediaPlayerControl videoControl) {
        this.videoControl = videoControl;
    }

    /**
     * Subclasses must supply this; the base class never calls it itself.
     */
    public abstract void resetView();


    @Override
    public void onBeforeInitPlayer() {

    }

    @Override
    public void startPrepare(Uri uri) {

    }

    @Override
    public void onPrepared() {

    }

    /**
     * The parameter is named webview here and restart in the interface; it is the same boolean.
     */
    @Override
    public void onReplay(boolean webview) {

    }

    @Override
    public void onFullScreenChange(boolean isFullScreen) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onReportJsonData(JSONObject params) {

    }

    @Override
    public void updatePlayDuration(long duration, long position) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onError(int what, String extra) {

    }

    @Override
    public void onInterceptPlay() {

    }

    @Override
    public void onMediaPause() {

    }

    @Override
    public void onMediaOnPause() {

    }

    @Override
    public void onMediaOnResume() {

    }

    @Override
    public void onLoadStart(int which) {

    }

    @Override
    public void onLoadEnd(int which) {

    }

    @Override
    public void onFirstFrameStart() {

    }

    @Override
    public void onPerformDestroy(boolean autoDestroy) {

    }

    @Override
    public void onResumeStart() {

    }

    @Override
    public void onSeekStart() {

    }

    /**
     * The interface marks this callback deprecated, yet it stays overridable here.
     */
    @Override
    public void onSeekLoadComplete(boolean jump) {
    }
}
