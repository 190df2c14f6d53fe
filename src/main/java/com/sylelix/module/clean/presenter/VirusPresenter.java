/*
 * Presenter bound to VirusView; virusScan has an empty body, so calling it changes nothing.
 */
package com.sylelix.module.clean.presenter;

import com.sylelix.lib.base.BaseContract;

public class VirusPresenter extends BaseContract.BasePresenter<VirusView> {

    public void virusScan() {
    }
}
