package com.sylelix.module.cash.modle;

/**
 * The Alipay authorization request: data is the auth info string that the Alipay SDK signs in
 * with.
 */
public class AliResponse {
    /**
     * It has only a getter; nothing in this class sets it.
     */
    private String data;

    public String getData() {
        return data;
    }
}
