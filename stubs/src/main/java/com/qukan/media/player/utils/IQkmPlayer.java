// Stand-in for the video engine's player interface (com.qukan.media.player, native, not served):
// the aspect modes and the two listeners that QkPlayer implements.
package com.qukan.media.player.utils;

import com.qukan.media.player.QkmPlayData;

public interface IQkmPlayer {

    enum AspectRatio {
        AR_ASPECT_FIT_PARENT, AR_ASPECT_FILL_PARENT, AR_ASPECT_WRAP_CONTENT
    }

    interface OnInfoListener {
        void onInfo(int code);

        void onPrepared();

        void onRenderStart();

        void onBufferingStart(int type);

        void onBufferingEnd(int type);

        void onSeekLoadComplete(int type);

        void onSeekStart(int type);

        void onBufferingUpdate(int percent);

        void onCompletion(boolean looping, int type);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onReplay(boolean replay);

        void onReportPlayData(QkmPlayData data);
    }

    interface OnErrorListener {
        void onError(int code);
    }
}
