package com.norvarel.framework.http.model;

import retrofit2.Response;

/**
 * A failed reply as HttpConfig hands it to each registered Request.
 */
public class JFError {

    public final Response<?> response;

    public JFError(Response<?> response) {
        this.response = response;
    }
}
