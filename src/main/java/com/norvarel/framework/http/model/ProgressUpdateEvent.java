package com.norvarel.framework.http.model;

/**
 * Bytes moved so far of a transfer's total; uploads post it on the default EventBus.
 */
public class ProgressUpdateEvent {

    public long bytes;
    public long total;
    public boolean done;
    public int progress;

    public ProgressUpdateEvent(long bytes, long total, boolean done) {
        this.bytes = bytes;
        this.total = total;
        this.done = done;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
