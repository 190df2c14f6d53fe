package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

/**
 * Receives a request's outcome: text bodies in onSuccess, typed ones in onResponse, failures in
 * onFailed, and transfer progress. Each method does nothing unless overridden.
 */
public class ApiCallback {

    public void onSuccess(Object data) {
    }

    public void onResponse(Object data) {
    }

    public void onFailed(APIStatus status) {
    }

    public void onCompleted() {
    }

    /** A download's progress; DownloadCallback adds what an earlier attempt already saved. */
    public void onDownload(ProgressUpdateEvent event) {
    }

    /**
     * DownloadInterceptor sends every progress event here right after onDownload, so overriding
     * both sees each event twice.
     */
    public void onProgress(ProgressUpdateEvent event) {
    }
}
