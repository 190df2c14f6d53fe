/*
 * Generic data holder whose parse and get methods both return null.
 */
package com.norvarel.qukan.mvp.imp;

public class BaseModel<T> {

    protected T parseData(String body) throws Throwable {
        return null;
    }

    public T getData() {
        return null;
    }
}
