package com.brinotia.component.upgrade;

/**
 * The answer of AppUpgrade.checkAppUpgrade, on the main thread.
 */
public abstract class AppUpgradeCallback {
    public abstract void onUpgrade(boolean isForce, AppUpgradeResult.UpgradeInfo info);

    /**
     * Both optional hooks do nothing unless overridden.
     */
    public void onNoUpgrade() {
    }

    public void onError(Throwable e) {
    }
}
