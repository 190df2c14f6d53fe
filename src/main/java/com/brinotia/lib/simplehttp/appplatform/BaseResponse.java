package com.brinotia.lib.simplehttp.appplatform;

/**
 * The app platform's envelope: {code, data}; code 200 is success.
 */
public class BaseResponse<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * Only the envelope's code counts; data is not checked here.
     */
    public boolean isSuccessful() {
        return code == 200;
    }
}
