package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's reward video: it loads on the main thread (or fails with
 * {@link AdError#next}), and showing it plays it on the main thread: shown, then (when
 * {@link #playToEnd}, a test switch) rewarded and complete, then closed.
 */
public class RewardVideoAD {
    public static boolean playToEnd = true;

    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        String error = AdError.next;
        main.post(() -> {
            if (error != null) {
                listener.onError(new AdError(5004, error));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * Nothing is displayed here: every callback comes in one main-thread post, with no click and
     * no real playing time.
     */
    public void showAD() {
        shown = true;
        boolean toEnd = playToEnd;
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            if (toEnd) {
                listener.onReward();
                listener.onVideoComplete();
            }
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
