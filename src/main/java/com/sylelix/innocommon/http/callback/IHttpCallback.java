package com.sylelix.innocommon.http.callback;

/**
 * Result of one HttpService request: success with the body, fail when the request could not be
 * made, error when the server answered with a status other than 200.
 */
public interface IHttpCallback<T> {
    void success(T success);

    /**
     * EventUtil treats fail and error alike: both store the batch for a later retry.
     */
    void fail(T fail);

    void error(T error);
}
