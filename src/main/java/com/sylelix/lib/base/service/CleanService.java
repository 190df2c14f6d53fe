/*
 * Provider that runs a trash scan and reports the found size through ScanTrashListener.
 */
package com.sylelix.lib.base.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sylelix.lib.base.listener.ScanTrashListener;

public interface CleanService extends IProvider {
    void scanTrash(ScanTrashListener listener);
}
