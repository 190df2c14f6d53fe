/*
 * Declares what a short-video player backend must provide to the feed. This covers configuring and
 * switching the source, play and pause control, preloading, passing on lifecycle events and
 * releasing players. It also covers attaching a media controller and a per-item listener to an
 * adapter page.
 */
package com.norvarel.feed.video.compatibleApi.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.feed.video.detail.adapter.CommunityShortVideoBaseAdapter;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

public interface IPlayerManager {

    void playerConfig(SimplePlayConfig playConfig);

    void changToNewUri(String url, int uriFlag);

    void start();

    void pause();

    boolean isPlaying();

    long getCurrentPosition();

    void playOnView(ViewGroup viewGroup);

    void preLoad(String url, int position, boolean isLast);

    void onPause();

    void onResume();

    void destroy();

    void onDestroy();

    void releaseAllVideo();

    boolean isPlayerView(View view);

    void releaseBucketByPosition(int position);

    /**
     * The controller comes back as a plain Object, and addMediaPlayerListener accepts an Object
     * mediaController, so callers never depend on a concrete controller type.
     */
    Object attachMediaControl(ShortVideoFragment fragment,CommunityShortVideoBaseAdapter adapter);

    void addMediaPlayerListener(CommunityShortVideoBaseAdapter adapter, ShortVideoItemModel currentModel,
                                Object mediaController, int position, final int changePageNum, final long startPlayTime);

    void initPlayerConfig(Context mContext);
}
