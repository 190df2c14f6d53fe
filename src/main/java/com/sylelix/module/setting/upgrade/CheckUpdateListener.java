package com.sylelix.module.setting.upgrade;

/**
 * This is the result of UpdateManager.checkUpdate. versionData is null whenever hasUpgrade is
 * false.
 */
public interface CheckUpdateListener {

    /**
     * 查询完成
     *
     * @param hasUpgrade true有升级，false无升级
     * @param versionData 升级信息
     */
    void onSuccess(boolean hasUpgrade, VersionData versionData);


    /**
     * 查询失败
     */
    void onFail(int flag, String msg, Object ex);
}
