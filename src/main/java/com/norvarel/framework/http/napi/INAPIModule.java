package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface INAPIModule {

    /**
     * Sends the request in the background; a null configure means the common one. GET parameters
     * go in the query, POST ones in a form body.
     */
    <T> HttpHolder exec(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                        Configure configure, HttpRequestHandler<T> handler);

    HttpResponse execSync(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                          Configure configure) throws IOException;

    HttpResponse execSync(Method method, String url, Map<String, String> headers, List<NameValuePair> params) throws IOException;

    /** POSTs the text as a JSON body. */
    HttpHolder postString(String url, Map<String, String> headers, String content, StringRequestHandler handler);
}
