package com.sylelix.msetting.export;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.lib.base.service.BaseService;
import com.sylelix.lib.bi.ActivityStack;
import com.sylelix.module.setting.upgrade.CheckUpdateListener;
import com.sylelix.module.setting.upgrade.UpdateManager;
import com.sylelix.module.setting.upgrade.VersionData;

/**
 * Upgrade service: checks for updates and shows the dialog only when the upgrade is forced.
 */
@Route(path = "/setting/upgrade")
public class UpgradeServices implements BaseService {
    private Context mContext;
    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void navigateSpeedUp() {

    }

    @Override
    public void navigateCleanTrash() {

    }

    @Override
    public void checkUpgrade() {
        // Failures are ignored and leave no visible trace.
        UpdateManager.getInstance().checkUpdate(mContext, new CheckUpdateListener() {
            @Override
            public void onSuccess(boolean isForce, VersionData data) {
                if (data != null) {
                    dealUpdateData(data, isForce);
                }
            }

            @Override
            public void onFail(int code, String msg, Object error) {
            }
        });
    }

    /**
     * Non-forced results are dropped here. The dialog is shown on the activity taken from
     * ActivityStack, and only when one is returned.
     */
    private void dealUpdateData(VersionData data, boolean isForce) {
        if (!isForce) return;
        Activity act = ActivityStack.getInstance().popTopActivityWithStack();
        if (act != null) {
            UpdateManager.getInstance().showUpdateDialog(act, data, null, null);
        }
    }
}
