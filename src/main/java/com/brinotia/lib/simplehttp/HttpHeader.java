package com.brinotia.lib.simplehttp;

/**
 * One name and one value; a header with several values becomes several instances.
 */
public class HttpHeader {
    private final String mName;
    private final String mValue;

    public HttpHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
