package com.norvarel.open.qbase.videoplayer.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvarel.open.qbase.videoplayer.ijk.IRenderView;

import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Base for concrete player engines; subclasses report playback events through the listener stored
 * by bindVideoView.
 */
public abstract class AbstractPlayer implements IMediaPlayer {

    /**
     * Null until bindVideoView is called, so subclasses must check it before firing events.
     */
    protected PlayerEventListener mPlayerEventListener;

    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    public void bindVideoView(PlayerEventListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }

    /**
     * Returns the source set by setDataSource or play, as the engine stores it.
     */
    public abstract String getDataSource();

    /**
     * The engine picks the render view type; a caller attaches it to its layout before frames
     * appear.
     */
    public abstract IRenderView getRenderView(Context context);
    /**
     * 播放器初始化
     *
     * @param context 上下文
     * @param config  播放配置类
     */
    public abstract void initPlayer(Context context, PlayerConfig config);

    /**
     * 设置播放数据源
     * @param path 资源路径
     * @param headers 请求的 HTTP Headers
     */
    public abstract void setDataSource(String path, Map<String, String> headers);

    /**
     * 设置播放数据源
     * @param mediaDataSource 媒体数据源
     */
    public abstract void setDataSource(IMediaDataSource mediaDataSource);

    /**
     * Expected after prepareAsync has finished, signalled by PlayerEventListener.onPrepared.
     */
    public abstract void start();

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * 播放准备
     */
    public abstract void prepareAsync();

    /**
     * 重置播放器
     */
    public abstract void reset();

    /**
     * 设置是否循环播放
     */
    public abstract void setLooping(boolean isLooping);

    /**
     * setSurface and setDisplay are two ways to give the engine an output target; a render view
     * uses one of them.
     */
    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    /**
     * 播放
     *
     * @param url 视频链接
     */
    public abstract void play(String url);

    /**
     * 预加载
     *
     * @param url      资源路径
     */
    public abstract void preLoad(String url);

    /**
     * 预加载
     *
     * @param url      资源路径
     * @param position 初始位置
     */
    public abstract void preLoad(String url, long position);

    /**
     * 播放
     *
     * @param position 初始位置
     * @param url      视频链接
     */
    public abstract void play(String url, long position);

    /**
     * 是否在播放中
     *
     * @return true为播放中，否则false
     */
    public abstract boolean isPlaying();

    /**
     * @param position 跳转到指定位置，单位：毫秒
     */
    public abstract void seekTo(long position);

    /**
     * 设置音量
     */
    public abstract void setVolume(float volume, float volume1);

    /**
     * @return 返回视频宽度，单位：像素
     */
    public abstract int getVideoWidth();

    /**
     * @return 返回视频高度，单位：像素
     */
    public abstract int getVideoHeight();

    /**
     * @return 返回当前缓冲百分比
     */
    public abstract int getBufferedPercentage();

    /**
     * @return 返回当前播放位置，单位：毫秒
     */
    public abstract long getCurrentPosition();

    /**
     * @return 返回当前视频总时长，单位：毫秒
     */
    public abstract long getDuration();

    /**
     * 释放播放器
     */
    public abstract void release();

    /**
     * sdk统计上报
     */
    public abstract JSONObject getPlayerSDKReport();
}
