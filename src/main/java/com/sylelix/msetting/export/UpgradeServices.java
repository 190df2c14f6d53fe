package com.sylelix.msetting.export;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.lib.base.service.BaseService;
import com.sylelix.lib.bi.ActivityStack;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.module.setting.upgrade.CheckUpdateListener;
import com.sylelix.module.setting.upgrade.UpdateManager;
import com.sylelix.module.setting.upgrade.VersionData;

/**
 * Upgrade service: checks for updates at home start and shows the dialog, unless the user chose to
 * ignore that (not forced) version.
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
            public void onSuccess(boolean hasUpgrade, VersionData data) {
                if (hasUpgrade && data != null) {
                    dealUpdateData(data, data.isForceUpdate());
                }
            }

            @Override
            public void onFail(int code, String msg, Object error) {
            }
        });
    }

    /**
     * A non-forced upgrade to the version that the dialog's "忽略此版本" stored is dropped here. The
     * dialog is shown on the activity taken from ActivityStack, and only when one is returned.
     */
    private void dealUpdateData(VersionData data, boolean isForce) {
        if (!isForce && TextUtils.equals(data.getVersion(),
                KVStorage.getDefault().getString("no_longer_prompt_update_version", null))) return;
        Activity act = ActivityStack.getInstance().popTopActivityWithStack();
        if (act != null) {
            UpdateManager.getInstance().showUpdateDialog(act, data, null, null);
        }
    }
}
