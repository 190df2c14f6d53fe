/*
 * Keeps a small pool of QkVideoView instances so that neighbouring videos in a list can load ahead
 * of time while one of them plays. mQkVideoView is the playing view, and the playback control
 * calls go to it. preLoad fills another pooled view, and changToNewUri makes the pooled view for a
 * URI the current one. The deque is ordered by last use: each preload or switch moves the touched
 * view to the tail, so the head holds the view reused first once the pool is full. Callers set the
 * config with playerConfig, place the view with attachView, switch with changToNewUri and start
 * playback with go.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.IMediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerControl;
import com.norvarel.open.qbase.videoplayer.core.IMediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.player.AbstractPlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.utils.VideoUrlUtils;
import com.norvarel.platform.log.LogUtils;
import com.leo.android.video.player.R;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 邻近播放的情况：维护一个QkVideoView队列，
 * 其中一个为当前播放，其余用于预加载。
 */
public class PlayerAttachListManager implements IMediaPlayerControl {
    private static final String TAG = "PlayerAttachListManager";

    /**
     * The view that plays now and takes control, listener and controller calls; right after
     * construction it is the only deque entry, and changToNewUri replaces it.
     */
    private QkVideoView mQkVideoView;

    /**
     * URI chosen by the latest changToNewUri that go() plays; it stays null until the first
     * switch.
     */
    private Uri currentUri;

    //maxVideoSize 默认缓存的视频个数
    private int maxVideoSize;
    //arrayDeque 缓存当前及预加载的视频
    private ArrayDeque<QkVideoView> arrayDeque;
    /**
     * Config handed to each view that preLoad or changToNewUri touches; until playerConfig is
     * called, they are handed null.
     */
    private PlayerConfig playConfig = null;
    /**
     * Root set by attachView; destroy removes the current view from it.
     */
    private ViewGroup parentView = null;
    private Context context;
    private String extInfo;

    /**
     * Starts with one view with id video_view at the head of the deque, and a pool limit of three.
     */
    public PlayerAttachListManager(Context context) {
        this.context = context;
        mQkVideoView = new QkVideoView(context);
        mQkVideoView.setId(R.id.video_view);
        maxVideoSize = 3;
        arrayDeque = new ArrayDeque<>(maxVideoSize);
        arrayDeque.addFirst(mQkVideoView);
    }

    /**
     * The ArrayDeque argument is only an initial capacity; the pool limit itself is kept by the
     * size check in getValidQkVideoView.
     */
    public PlayerAttachListManager(Context context, int maxSize) {
        this.context = context;
        mQkVideoView = new QkVideoView(context);
        mQkVideoView.setId(R.id.video_view);
        maxVideoSize = maxSize;
        arrayDeque = new ArrayDeque<>(maxVideoSize);
        arrayDeque.addFirst(mQkVideoView);
    }

    @Override
    public void start() {
        if (mQkVideoView != null) {
            mQkVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (mQkVideoView != null) {
            mQkVideoView.pause();
        }
    }

    @Override
    public void stop() {
        if (mQkVideoView != null) {
            mQkVideoView.stop();
        }
    }

    @Override
    public void reset() {
        if (mQkVideoView != null) {
            mQkVideoView.reset();
        }
    }

    @Override
    public int getProgress() {
        if (mQkVideoView != null) {
            return mQkVideoView.getProgress();
        }
        return 0;
    }

    @Override
    public void release() {
        if (mQkVideoView != null) {
            mQkVideoView.release();
            mQkVideoView.detachMediaControl();
        }
    }


    @Override
    public boolean isPlaying() {
        if (mQkVideoView != null) {
            return mQkVideoView.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        if (mQkVideoView != null) {
            return mQkVideoView.isPrepared();
        }
        return false;
    }

    @Override
    public boolean isPlayComplete() {
        if (mQkVideoView != null) {
            return mQkVideoView.isPlayComplete();
        }
        return false;
    }

    @Override
    public long getDuration() {
        if (mQkVideoView != null) {
            return mQkVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mQkVideoView != null) {
            return mQkVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getWatchTime() {
        if (mQkVideoView != null) {
            return mQkVideoView.getWatchTime();
        }
        return 0;
    }

    @Override
    public void seekTo(long position) {
        if (mQkVideoView != null) {
            mQkVideoView.seekTo(position);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (mQkVideoView != null) {
            mQkVideoView.setMute(mute);
        }
    }

    @Override
    public void play(Uri uri, Long postion) {
        if (mQkVideoView != null) {
            mQkVideoView.play(uri, postion);
        }
    }

    /**
     * Only the current view is destroyed and taken out of parentView; the pooled preload views
     * stay in the deque.
     */
    @Override
    public void destroy() {
        if (mQkVideoView != null) {
            mQkVideoView.destroy();
        }
        if (parentView != null) {
            parentView.removeView(mQkVideoView);
        }
    }

    @Override
    public void play() {
        if (mQkVideoView != null) {
            mQkVideoView.play();
        }
    }

    @Override
    public void play(Uri uri) {
        if (mQkVideoView != null) {
            mQkVideoView.play(uri);
        }
    }

    /**
     * Debug dump of one pool entry; hash codes tell the view and its player objects apart across
     * log lines.
     */
    private void report(String tag, QkVideoView qkVideoView) {
        if (qkVideoView == null) {
            LogUtils.d(TAG, tag + ":qkVideoView is null");
            return;
        }

        AbstractPlayer player = qkVideoView.getMediaPlayer();


        LogUtils.d(TAG, tag + ":qkVideoView@" + qkVideoView.hashCode()
                + ";getVideoUri= " + VideoUrlUtils.convertUrlToPath(qkVideoView.getVideoUri())
                + " ;valid=" + qkVideoView.isValid()
                + " ;getVideoPositionAtList=" + qkVideoView.getVideoPositionAtList()
                + (player == null ? ";getMediaPlayer:null"
                : (";getMediaPlayer@" + player.hashCode() + ";getMediaPlayerUri= "
                + player.getDataSource())));

    }

    private void reportBuckets() {
        for (QkVideoView item : arrayDeque) {
            report("list all", item);
        }
    }

    /**
     * Picks the view for a URI in four steps: a view already holding that URI; a fresh view while
     * the pool has room, which the caller then adds; the first view marked valid, meaning free;
     * otherwise the first non-current view from the head, which is the least recently touched.
     * Example with limit 3: after preLoad u1, preLoad u2 and changToNewUri u1, the deque is [V0,
     * V2, V1] with V1 current, so preloading u3 takes V0 when no view is marked valid.
     */
    private QkVideoView getValidQkVideoView(Uri uri) {
        for (QkVideoView item : arrayDeque) {
            if (uri.equals(item.getVideoUri())) {
                return item;
            }
        }

        // A new view is made only below the limit, and the caller's addLast is the only place one
        // enters the deque, so the deque never grows past maxVideoSize.
        if (arrayDeque.size() < maxVideoSize) {
            QkVideoView qkVideoView = new QkVideoView(context);
            mQkVideoView.setId(R.id.video_view);

            if (playConfig != null) {
                qkVideoView.setPlayerConfig(playConfig);
            }
            return qkVideoView;
        }

        // find in 没有被占用的桶里面
        for (QkVideoView item : arrayDeque) {
            if (item.isValid()) {
                LogUtils.d(TAG, "preload in no used bucket");
                return item;
            }
        }

        int index = 0;
        // find in 被占用的桶里面，非当前，即可以覆盖预加载
        for (QkVideoView item : arrayDeque) {
            if (!item.equals(mQkVideoView)) {
                LogUtils.d(TAG, "preload in used bucket: index:" + index);
                if (isDebug()) {
                    reportBuckets();
                }
                return item;
            }
            index++;
        }

        // Reached only if every entry is the current view; the caller then receives null.
        LogUtils.e(TAG, "should not go to there");

        return null;
    }

    /**
     * extInfo is the tag the engine is given with every config handed in later.
     */
    public PlayerAttachListManager(Context context, String extInfo) {
        this(context);
        this.extInfo = extInfo;
    }

    private boolean isDebug() {
        return App.isDebug();
    }

    //预加载，不记录在列表中的位置
    @Override
    public void preLoad(Uri uri) {
        // Position -1 ties the entry to no list slot, so releaseBucketByPosition skips it.
        preLoad(uri, -1);
    }

    /** Preloads the video above the current one. */
    public void preLoadUp(Uri uri) {
        // Same as preLoad(uri), as is preLoadDown: the direction is not recorded, and the entry
        // gets position -1.
        preLoad(uri);
    }

    /** Preloads the video below the current one. */
    public void preLoadDown(Uri uri) {
        preLoad(uri);
    }

    /**
     * Loads a URI into a pooled view without playing it, and records its list position for
     * releaseBucketByPosition.
     */
    public void preLoad(Uri uri, int postion) {
        LogUtils.d(TAG, "preLoad start :" + VideoUrlUtils.convertUrlToPath(uri));

        if (uri != null) {
            QkVideoView validQkVideoView = getValidQkVideoView(uri);

            if (isDebug()) {
                report("remove", validQkVideoView);
            }

            validQkVideoView.setPlayerConfig(playConfig);
            validQkVideoView.preLoad(uri);
            // Marking the view not valid keeps the free-bucket search in getValidQkVideoView from
            // choosing it, so later preloads only overwrite it once no free view is left.
            validQkVideoView.setValid(false);
            validQkVideoView.setVideoPositionAtList(postion);

            if (isDebug()) {
                report("add", validQkVideoView);
            }

            // Removing and then adding at the tail moves an existing entry to the most-recent end;
            // for a freshly created view, remove finds nothing and addLast adds it.
            arrayDeque.remove(validQkVideoView);
            arrayDeque.addLast(validQkVideoView);
        }
        LogUtils.d(TAG, "preLoad end :" + VideoUrlUtils.convertUrlToPath(uri));
    }


    @Override
    public int getBufferPercentage() {
        return mQkVideoView.getBufferPercentage();
    }

    @Override
    public boolean isFullScreen() {
        return mQkVideoView.isFullScreen();
    }

    @Override
    public void toggleFullScreen() {
        mQkVideoView.toggleFullScreen();
    }

    @Override
    public void setLock(boolean isLock) {
        mQkVideoView.setLock(isLock);
    }

    @Override
    public boolean getLockState() {
        return mQkVideoView.getLockState();
    }

    /**
     * Call this before preLoad or changToNewUri so the views get the config. A non-null extInfo
     * from the constructor overwrites the extInfo field of the caller's own config object.
     */
    public void playerConfig(PlayerConfig playConfig) {
        if (extInfo != null) {
            playConfig.extInfo = extInfo;
        }
        this.playConfig = playConfig;
    }

    @Override
    public void play(Uri uri, Long postion, boolean defalutSound) {
        mQkVideoView.play(uri, postion, defalutSound);
    }

    @Override
    public void attachMediaControl(BaseVideoController baseVideoController) {
        mQkVideoView.attachMediaControl(baseVideoController);
    }

    @Override
    public void detachMediaControl() {
        mQkVideoView.detachMediaControl();
    }

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return null;
    }

    @Override
    public void switchDefinition(String key) {

    }

    @Override
    public AbstractPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public Uri getPlayUri() {
        return null;
    }

    /**
     * The listener goes only to the view that is current at call time; changToNewUri does not pass
     * it on to the next view. The same holds for the controller and intercept set here.
     */
    @Override
    public void addMediaPlayerListener(IMediaPlayerListener iMediaPlayerListener) {
        mQkVideoView.addMediaPlayerListener(iMediaPlayerListener);
    }

    @Override
    public void addMediaPlayerListeners(List<IMediaPlayerListener> iMediaPlayerListeners) {
        mQkVideoView.addMediaPlayerListeners(iMediaPlayerListeners);
    }

    @Override
    public List<IMediaPlayerListener> getMediaPlayerListeners() {
        return mQkVideoView.getMediaPlayerListeners();
    }

    /**
     * Clears any QkVideoView already in the root, then moves the current view into it, filling
     * both dimensions (-1 is MATCH_PARENT). The view is first detached from its old parent because
     * an Android View can have only one parent.
     */
    public PlayerAttachListManager attachView(ViewGroup root) {
        this.parentView = root;
        for (int i = 0; i < root.getChildCount(); i++) {
            View childAt = root.getChildAt(i);
            if (childAt instanceof QkVideoView) {
                root.removeView(childAt);
            }
        }

        ViewParent pare = mQkVideoView.getParent();
        if (pare != null) {
            ((ViewGroup) pare).removeView(mQkVideoView);
        }
        root.addView(mQkVideoView, -1, -1);
        return this;
    }

    @Override
    public void setMediaIntercept(IMediaIntercept mediaIntercept) {
        mQkVideoView.setMediaIntercept(mediaIntercept);
    }

    @Override
    public void replay() {
        mQkVideoView.replay();
    }

    @Override
    public void retry() {
        mQkVideoView.retry();
    }

    /*********************************生命周期************************************/

    public void onPause() {
        // Pauses the current view, then releases every other pooled view.
        if (mQkVideoView != null) {
            mQkVideoView.onPause();
        }

        releaseLoseFocusVideo();
    }

    public void onResume() {
        mQkVideoView.onResume();
    }

    /**
     * Destroys each pooled view, the current one included, but leaves all of them in the deque.
     */
    public void onDestroy() {
        for (QkVideoView item : arrayDeque) {
            item.destroy();
        }
    }

    /*********************************错位播放************************************/

    public void changToNewUri(Uri uri) {
        changToNewUri(uri, -1);
    }

    /*
     * 切换当前播放的视频：销毁当前的，再从队列中取出与uri对应或可复用的QkVideoView作为当前
     */
    public void changToNewUri(Uri uri, int position) {
        LogUtils.d(TAG, "changToNewUri start");
        if (uri != null) {
            if (mQkVideoView != null) {
                mQkVideoView.destroy();
            }
            // 获取到uri相关的值
            QkVideoView validQkVideoView = getValidQkVideoView(uri);
            validQkVideoView.setPlayerConfig(playConfig);
            // 记录当前Uri，并移到队尾
            currentUri = uri;
            arrayDeque.remove(validQkVideoView);
            arrayDeque.addLast(validQkVideoView);

            //证明此时自动预加载完毕，或者本身是一致的
            if (uri.equals(validQkVideoView.getVideoUri())) {
                validQkVideoView.setValid(false);
                validQkVideoView.setVideoPositionAtList(position);
                mQkVideoView = validQkVideoView;
                return;
            }

            // A view that was not preloaded with this URI and is still occupied is destroyed
            // before reuse; go() then plays currentUri on it from the start.
            if (!validQkVideoView.isValid()) {
                validQkVideoView.destroy();
            }
            validQkVideoView.setValid(false);
            validQkVideoView.setVideoPositionAtList(position);
            mQkVideoView = validQkVideoView;
            return;
        }
        LogUtils.d(TAG, "changToNewUri end");
    }

    /*
     * 释放非当前播放的视频
     */
    public void releaseLoseFocusVideo() {
        // Compares by identity with the current view; entries are released but stay in the deque
        // for reuse.
        for (QkVideoView item : arrayDeque) {
            if (item != mQkVideoView) {
                item.release();
            }
        }
    }

    /**
     * Unlike releaseLoseFocusVideo, this also destroys the current view and removes it from its
     * parent.
     */
    public void releaseAllVideo() {
        for (QkVideoView item : arrayDeque) {
            if (item != mQkVideoView) {
                item.release();
            } else {
                item.destroy();
                ViewParent pare = item.getParent();
                if (pare != null) {
                    ((ViewGroup) pare).removeView(item);
                }
            }
        }
    }

    /**
     * Frees entries more than one list slot away from currentPosition, and skips entries with
     * position -1. Example: with currentPosition 5 and entries at 4, 5 and 8, only the one at 8 is
     * freed, since |5 - 8| = 3 > 1. If the current view itself is that far away, it is destroyed
     * and removed from its parent instead of released.
     */
    public void releaseBucketByPosition(int currentPosition) {
        boolean report = false;
        for (QkVideoView item : arrayDeque) {
            if (item.getVideoPositionAtList() == -1) {
                continue;
            }
            int interal = Math.abs(currentPosition - item.getVideoPositionAtList());
            if (interal > 1) {
                if (isDebug()) {
                    LogUtils.d(TAG, "release :" + item.hashCode() + "; index" + 0);
                }

                if (item != mQkVideoView) {
                    item.release();
                } else {
                    item.destroy();
                    ViewParent pare = item.getParent();
                    if (pare != null) {
                        ((ViewGroup) pare).removeView(item);
                    }
                }
                report = true;
            }
        }

        if (report && isDebug()) {
            LogUtils.d(TAG, "currentPosition : " + currentPosition);
            reportBuckets();
        }
    }

    //主动执行播放的操作
    public void go() {
        // Must follow changToNewUri, which sets currentUri; before that nothing plays. Playback
        // starts at position 0 with defaultSound false.
        LogUtils.d(TAG, "play start :" + VideoUrlUtils.convertUrlToPath(currentUri));
        if (mQkVideoView != null && currentUri != null) {
            mQkVideoView.play(currentUri, (long) 0, false); // 从头开始
        }
        LogUtils.d(TAG, "play end :" + VideoUrlUtils.convertUrlToPath(currentUri));
    }
}
