/*
 * Callback pair: the unwrapped result, or an error code with its message.
 */
package com.jk.retrofit;

public interface OnResponseListener<T> {
    void onSuccess(T response);
    void onFailure(int code,String msg);
}
