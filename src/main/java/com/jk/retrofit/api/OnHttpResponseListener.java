/*
 * Callback receiving either a decoded result or a failure code and message.
 */
package com.jk.retrofit.api;

public interface OnHttpResponseListener<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
