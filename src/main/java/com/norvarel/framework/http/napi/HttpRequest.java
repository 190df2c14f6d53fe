package com.norvarel.framework.http.napi;

public interface HttpRequest {

    String url();
}
