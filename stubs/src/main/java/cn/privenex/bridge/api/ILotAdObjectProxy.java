package cn.privenex.bridge.api;

import android.app.Activity;

/** Stand-in for the Lot ad proxy's loaded reward video. */
public interface ILotAdObjectProxy {
    void showRewardVideo(Activity activity);
}
