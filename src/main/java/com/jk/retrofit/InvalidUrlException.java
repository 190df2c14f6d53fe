/*
 * Unchecked error naming a bad url, showing EMPTY_OR_NULL_URL when the url is null or empty.
 */
package com.jk.retrofit;

import android.text.TextUtils;

public class InvalidUrlException extends RuntimeException {
    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + (TextUtils.isEmpty((url)) ? "EMPTY_OR_NULL_URL" : url));
    }
}
