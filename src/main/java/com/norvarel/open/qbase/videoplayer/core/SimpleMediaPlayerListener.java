/*
 * Do-nothing implementation of every player callback, with each method body empty. A caller can
 * extend it, for example anonymously, and override only the few events it cares about instead of
 * writing all of the interface's methods.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Holds no fields, so an instance carries nothing from one player to another.
 */
public class SimpleMediaPlayerListener  implements IMediaPlayerListener {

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
     * The parameter name webview differs from the interface's restart; the value is the same
     * boolean.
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
    public void onResumeStart() {

    }

    @Override
    public void onReportJsonData(JSONObject jsonObject) {

    }

    @Override
    public void updatePlayDuration(long duration, long position) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekStart() {

    }

    /**
     * Still overridden though the interface marks it deprecated, since the method stays abstract
     * there.
     */
    @Override
    public void onSeekLoadComplete(boolean jump) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onError(int what, String extra) {

    }

    @Override
    public void onFirstFrameStart() {

    }

    @Override
    public void onPerformDestroy(boolean resetRender) {

    }

    @Override
    public void onLoadEnd(int f) {

    }

    @Override
    public void onLoadStart(int f) {

    }
}
