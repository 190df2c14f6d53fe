package com.norvarel.framework.http.model;

/**
 * A failed request: the HTTP status (or a negative local code) and what came with it.
 */
public class APIStatus<T> {

    public final int code;
    public final T data;

    public APIStatus(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public static APIStatus<Object> failed(int code) {
        return new APIStatus<>(code, null);
    }

    public static <T> APIStatus<T> failed(int code, T data) {
        return new APIStatus<>(code, data);
    }

    /** A reply that could not be read as the expected model. */
    public static <T> APIStatus<T> failed(T data) {
        return new APIStatus<>(-1, data);
    }
}
