/*
 * Callbacks a player sends its observers through a video's life, from setup and prepare through
 * progress, buffering, seeks, pauses and completion to errors and release. Every method is
 * abstract, so implementers such as SimpleMediaPlayerListener supply empty bodies.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

import org.json.JSONObject;

/**
 * 视频播放回调
 */

public interface IMediaPlayerListener {

    // 播放前
    void onBeforeInitPlayer();

    // 播放开始，准备播放
    void startPrepare(Uri uri);

    // 准备完成
    void onPrepared();

    // 重新播放
    void onReplay(boolean restart);

    // 全屏切换回调
    void onFullScreenChange(boolean isScreen);

    // 播放完成回调
    void onCompletion();

    // 播放被拦截
    void onInterceptPlay();

    // 暂停播放
    void onMediaPause();

    /**
     * 视频列表 暂停
     */
    void onMediaOnPause();

    /**
     * 视频列表 恢复播放
     */
    void onMediaOnResume();

    void onResumeStart();

    // 上报打点事件
    void onReportJsonData(JSONObject jsonObject);

    // 播放进度
    void updatePlayDuration(long duration, long position);

    // 播放过程中缓存回调
    void onBufferingUpdate(int percent);

    void onSeekStart();

    /**
     * Deprecated but still abstract, so each implementer must still provide a body.
     */
    @Deprecated
    void onSeekLoadComplete(boolean jump);

    void onInfo(int what, int extra);

    /**
     * Unlike onInfo, the extra detail here arrives as a String.
     */
    void onError(int what, String extra);

    //视图开始首帧播放
    void onFirstFrameStart();

    //释放播放器
    void onPerformDestroy(boolean resetRender);

    //加载完成
    void onLoadEnd(int f);

    //开始加载
    void onLoadStart(int f);

}
