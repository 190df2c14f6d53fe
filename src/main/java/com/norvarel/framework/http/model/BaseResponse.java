package com.norvarel.framework.http.model;

import retrofit2.Response;

/**
 * A reply as HttpConfig hands it to each registered Request.
 */
public class BaseResponse {

    public final Response<?> response;

    public BaseResponse(Response<?> response) {
        this.response = response;
    }
}
