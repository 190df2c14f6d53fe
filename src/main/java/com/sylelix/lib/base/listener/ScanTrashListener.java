/*
 * Receives the total size found once a trash scan completes.
 */
package com.sylelix.lib.base.listener;

/**
 * 垃圾扫描完成回调
 *
 */
public interface ScanTrashListener {
    void onScanTrashFinish(long size);
}
