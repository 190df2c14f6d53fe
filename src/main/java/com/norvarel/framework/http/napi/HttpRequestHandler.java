package com.norvarel.framework.http.napi;

/**
 * Receives an async request's outcome on a background thread: dispatchResponse turns the response
 * into the result, then onSuccess gets it; onFailed gets an I/O error or what dispatchResponse
 * threw, and onCancel an aborted request.
 */
public interface HttpRequestHandler<T> {

    T dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable;

    void onSuccess(HttpRequest request, int httpCode, T result);

    void onFailed(HttpRequest request, String body, Throwable e);

    void onCancel(HttpRequest request);

    void onDownloadProgress(HttpRequest request, long written, long total);

    void onUploadProgress(HttpRequest request, long written, long total);

    abstract class DefaultHttpRequestHandler<T> implements HttpRequestHandler<T> {

        @Override
        public void onDownloadProgress(HttpRequest request, long written, long total) {
        }

        @Override
        public void onUploadProgress(HttpRequest request, long written, long total) {
        }
    }
}
