package com.jk.retrofit.bean;

/**
 * The envelope around every sm-main and sm-task answer: {"code":200,"msg":"…","data":…}. Code 200
 * is success; ResponseTransformer unwraps data or turns the code into an ApiException.
 */
public class Response<T> {
    public static final int SUCCESS = 200;

    /**
     * Filled by deserialization only; compare code with SUCCESS.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
