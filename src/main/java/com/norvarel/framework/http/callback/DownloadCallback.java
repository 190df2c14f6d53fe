/*
 * Turns raw download progress into totals for the whole file by adding back the bytes an earlier
 * attempt already saved. It stores them in the shared DownloadInfo and saves a resume point when
 * breakpoints are on. It then rewrites the event so listeners see overall bytes, size and
 * percentage. setDownloadInfo must run before the first event, since info is read without a null
 * check.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.http.basic.DownManager;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

public class DownloadCallback extends ApiCallback {

    private DownloadInfo info;

    public void setDownloadInfo(DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo getDownInfo() {
        return info;
    }

    @Override
    public void onDownload(ProgressUpdateEvent event) {
        long read = event.bytes;
        long contentLength = event.total;

        Logger.d("read = " + read + "contentLength = " + contentLength);

        // 断点续传时，本次返回的长度只是剩余部分，需要补上已下载的长度
        if (info.contentLength > contentLength) {
            // Example: a stored length of 1000 and an event total of 600 mean 400 bytes were
            // already on disk, so a read of 100 becomes 500.
            read += (info.contentLength - contentLength);
        } else {
            info.contentLength = contentLength;
        }
        info.readLength = read;

        if (info.breakPoint) {
            DownManager.saveBreakPoint(info);
        }

        event.setBytes(info.readLength);
        event.setTotal(info.contentLength);
        // Skips the percentage while the size is unknown or zero, which avoids dividing by zero.
        if (info.contentLength > 0)
            event.setProgress((int) (info.readLength * 100 / info.contentLength));
    }
}
