package com.norvarel.framework.http.napi;

import java.io.Closeable;

public interface HttpResponse extends Closeable {

    int statusCode();

    String message();

    /** The body's length, -1 when unknown. */
    long contentLength();

    StreamResource resource();
}
