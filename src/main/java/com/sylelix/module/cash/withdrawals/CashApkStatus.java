package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: CashApkStatus
 * @Description: 未下载 0， 已下载 1， 已安装 2， 已打开 3，待打开 -1
 */

public interface CashApkStatus {
    /**
     * Status codes for a cash app. "Waiting to open" is -1, so it sits outside the 0..3
     * progression.
     */
    int apk_undownload = 0;
    int apk_downloaded = 1;
    int apk_installed = 2;
    int apk_opend = 3;
    int apk_waitopn = -1;
}
