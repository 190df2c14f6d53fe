package com.norvarel.framework.http.napi;

/**
 * A request on its way; abort cancels it and its handler gets onCancel.
 */
public interface HttpHolder {

    void abort();
}
