/*
 * Stores two on/off switches, one for lock-screen ads and one for the background popup, in a
 * private SharedPreferences file. It also registers a callback that tells the lock-screen library,
 * per scene, whether showing is forbidden. Saving goes through saveLockScreenConfigInfo. The
 * callback reads ConfigUtil each time it runs, so it reflects whatever that class reports when the
 * library asks.
 */
package com.sylelix.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elvenor.advlib.core.LockScreenAwakenAdapter;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.utils.Logger;

public final class LockScreenUtils {

    /**
     * 保存广告配置数据
     *
     * @param isAuditMode 是否是审核模式
     * @param aAdStatus //锁屏开关
     * @param floatWinSwitchStatus //后台弹窗开关
     */
    public static void saveLockScreenConfigInfo(boolean isAuditMode, int aAdStatus, int floatWinSwitchStatus) {
        Logger.i("tomWu------->", "isAuditMode:" + isAuditMode + ";aAdStatus:" + aAdStatus
                + ";floatWinSwitchStatus:" + floatWinSwitchStatus);
        // Audit mode ignores the server values and stores 0 for both switches.
        if (isAuditMode) {
            saveLockSwitchStatus(0);
            saveLockPopSwitchStatus(0);
        } else {
            saveLockSwitchStatus(aAdStatus);
            saveLockPopSwitchStatus(floatWinSwitchStatus);
        }
    }

    /**
     * 保存锁屏开关
     *
     * @param switchStatus 开关状态
     */
    private static void saveLockSwitchStatus(int switchStatus) {
        // Both switches share the "cpc_dsp_features" file; apply() updates the in-memory values at
        // once and writes to disk asynchronously.
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences("cpc_dsp_features", Context.MODE_PRIVATE).edit();
        editor.putInt("lock_screen_switch", switchStatus).apply();

    }

    /**
     * 保存后台弹窗开关
     *
     * @param switchStatus 开关状态
     */
    private static void saveLockPopSwitchStatus(int switchStatus) {
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences("cpc_dsp_features", Context.MODE_PRIVATE).edit();
        editor.putInt("background_dialog_switch", switchStatus).apply();
    }

    public static void lockScreenAwakenAdapter() {
        LockScreenAwakenAdapter.setBaseControllConfig(new LockScreenAwakenAdapter.BaseControllConfig() {
            @Override
            public Bundle onCallback(Bundle bundle) {
                if (bundle != null) {
                    // A missing "scene" key reads as 0, which matches no case, so the bundle comes
                    // back unchanged.
                    int scene = bundle.getInt("scene");
                    boolean isForbidden = ConfigUtil.isVerifyMode() || ConfigUtil.getLockScreenSwitchState();
                    // Only scenes 1 and 2 receive "is_forbidden"; it is true in verify mode or
                    // when the lock-screen switch state is true.
                    switch (scene) {
                        case 1:
                        case 2:
                            bundle.putBoolean("is_forbidden", isForbidden);
                            break;
                    }
                }
                return bundle;
            }
        });
    }
}
