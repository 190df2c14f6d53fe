/*
 * Routable provider offering clean, speed-up and upgrade-check actions, resolved through ARouter
 * paths.
 */
package com.sylelix.lib.base.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BaseService extends IProvider {
    //立即清理
    void navigateCleanTrash();
    //立即加速
    void navigateSpeedUp();
    //检测升级
    void checkUpgrade();
}
