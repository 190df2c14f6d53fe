package com.norvarel.http;

import com.norvarel.framework.http.old.Response;

public class WrapResponse extends BaseResponse {

    private Response realResponse;

    public WrapResponse(Response realResponse) {
        this.realResponse = realResponse;
    }

    @Override
    public String getUrl() {
        return realResponse.getUrl();
    }

    @Override
    public Object getObj(String arg) {
        if (!isResponseNotApiFormat()) {
            arg = (String) super.getObj(arg);
        }
        return realResponse.getObj(arg);
    }

    @Override
    public boolean ignoreErrorToast() {
        if (realResponse instanceof IIgnoreErrorToast) {
            return ((IIgnoreErrorToast) realResponse).ignoreErrorToast();
        }
        return super.ignoreErrorToast();
    }

    @Override
    public boolean ignoreErrorCode(int code) {
        if (realResponse instanceof IIgnoreErrorCode) {
            return ((IIgnoreErrorCode) realResponse).ignoreErrorCode(code);
        }
        return super.ignoreErrorCode(code);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return realResponse.isResponseNotApiFormat();
    }
}
