/*
 * Marker view for the virus-scan screen; it adds nothing to BaseView.
 */
package com.sylelix.module.clean.presenter;

import com.sylelix.lib.base.BaseContract;

public interface VirusView extends BaseContract.BaseView {
}
