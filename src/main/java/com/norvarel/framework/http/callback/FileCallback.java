/*
 * Registers itself on the default EventBus as soon as it is built, and forwards each progress
 * event to onProgress on the main thread. It stops listening once the request succeeds or, unless
 * uploadMore is set, when an event reports completion. saveFile writes a response stream to disk
 * and keeps the file for subclasses.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileCallback extends ApiCallback {

    protected File file;

    /**
     * When true, one callback serves several uploads, so a single finished event must not end its
     * subscription.
     */
    private boolean uploadMore;

    public FileCallback() {
        EventBus.getDefault().register(this);
    }

    public FileCallback(boolean uploadMore) {
        this();
        this.uploadMore = uploadMore;
    }

    public void unregist() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onSuccess(Object obj) {
        unregist();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressUpdateEvent event) {
        onProgress(event);
        if (event.done && !uploadMore) {
            unregist();
        }
    }

    public void saveFile(InputStream is, File file) {
        try {
            this.file = file;
            FileUtil.writeFile(is, file);
        } catch (IOException e) {
            // I/O failures reach the caller as an unchecked RuntimeException wrapping the
            // IOException.
            throw new RuntimeException(e);
        }
    }
}
