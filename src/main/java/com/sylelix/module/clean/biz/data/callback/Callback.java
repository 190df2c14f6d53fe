/*
 * Generic two-path result hook: handle receives a value, exception receives the failure.
 */
package com.sylelix.module.clean.biz.data.callback;

public interface Callback<T> {
    void handle(T result);

    void exception(Exception e);
}
