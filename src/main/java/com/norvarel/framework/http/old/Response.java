package com.norvarel.framework.http.old;

/**
 * A request code's endpoint and the parser of its reply.
 */
public interface Response {

    String getUrl();

    Object getObj(String data);

    /** True when the reply is not the {code, message, data} envelope. */
    boolean isResponseNotApiFormat();
}
