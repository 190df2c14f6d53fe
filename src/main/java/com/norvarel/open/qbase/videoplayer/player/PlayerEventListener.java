/*
 * Callback contract through which a player reports lifecycle, seek, loading, error and statistics
 * events to its owner; AbstractPlayer keeps one instance, stored by bindVideoView, in
 * mPlayerEventListener. Only onError returns a value.
 */
package com.norvarel.open.qbase.videoplayer.player;

import org.json.JSONObject;

public interface PlayerEventListener {
    void onSeekStart();

    void onSeekLoadComplete(boolean isPending);

    boolean onError(int what, String msg);

    void onLoadStart(int playItemId);

    void onLoadEnd(int playItemId);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onFirstFrameStart();

    void onPrepared();

    void onInfo(int what, int extra);

    void onReplay(boolean replay);

    void onReportJsonData(JSONObject statInfObj);
}
