package com.norvarel.framework.http.basic;

import com.norvarel.framework.http.model.BaseResponse;
import com.norvarel.framework.http.model.JFError;

/**
 * Registered through HttpContext.request: sees every reply and every failed one, and may bring a
 * header of its own.
 */
public abstract class Request {

    public abstract void parseNetworkResponse(BaseResponse response);

    public abstract void error(JFError error);

    public AbstractHeader getHeader() {
        // Null means this request adds no header; subclasses may override.
        return null;
    }
}
