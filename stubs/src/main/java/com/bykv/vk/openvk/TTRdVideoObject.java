package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the CSJ ad SDK's reward video: showing it plays it through at once on the main thread
 * (shown, complete, reward verified, closed).
 */
public class TTRdVideoObject {
    private RdVrInteractionListener listener;

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, download-type ads here get no download callbacks.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRdVideoVr(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onShow();
            listener.onVideoComplete();
            listener.onRdVerify(true, 1, "", 0, "");
            listener.onClose();
        });
    }
}
