package com.norvarel.platform.datatracker;

public interface HttpRequestCallback {

    /**
     * DataTracker ignores success and cancel; it only logs onFailed.
     */
    void onSuccess(int httpCode, String response);

    void onFailed(String message, Throwable e);

    void onCancel();
}
